// Backend stand-in: the user area's server calls.
package stubserver;

class UserRoutes {
    static void register(StubServer server) {
    }
}
