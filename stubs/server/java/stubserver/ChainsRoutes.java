/*
 * Server stand-in: the paths of the chains area (filled by its issue).
 */
package stubserver;

final class ChainsRoutes {

    private ChainsRoutes() {
    }

    static void register(StubServer server) {
    }
}
