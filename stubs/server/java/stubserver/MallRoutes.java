/*
 * Server stand-in: the paths of the mall area (filled by its issue).
 */
package stubserver;

final class MallRoutes {

    private MallRoutes() {
    }

    static void register(StubServer server) {
    }
}
