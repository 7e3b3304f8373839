/*
 * Server stand-in: the paths of the learning area (filled by its issue).
 */
package stubserver;

final class LearningRoutes {

    private LearningRoutes() {
    }

    static void register(StubServer server) {
    }
}
