/*
 * Server stand-in: the paths of the update area (filled by its issue).
 */
package stubserver;

final class UpdateRoutes {

    private UpdateRoutes() {
    }

    static void register(StubServer server) {
    }
}
