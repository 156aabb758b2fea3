// Backend stand-in: the home area's server calls.
package stubserver;

class HomeRoutes {
    static void register(StubServer server) {
    }
}
