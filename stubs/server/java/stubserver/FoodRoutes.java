/*
 * Server stand-in: the paths of the food area (filled by its issue).
 */
package stubserver;

final class FoodRoutes {

    private FoodRoutes() {
    }

    static void register(StubServer server) {
    }
}
