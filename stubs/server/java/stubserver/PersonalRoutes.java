/*
 * Server stand-in: the paths of the personal area (filled by its issue).
 */
package stubserver;

final class PersonalRoutes {

    private PersonalRoutes() {
    }

    static void register(StubServer server) {
    }
}
