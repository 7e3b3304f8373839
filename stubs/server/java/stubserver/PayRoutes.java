/*
 * Server stand-in: the paths of the pay area (filled by its issue).
 */
package stubserver;

final class PayRoutes {

    private PayRoutes() {
    }

    static void register(StubServer server) {
    }
}
