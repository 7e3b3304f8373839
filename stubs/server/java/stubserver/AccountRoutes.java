/*
 * Server stand-in: the paths of the account area (filled by its issue).
 */
package stubserver;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}
