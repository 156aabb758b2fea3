// Backend stand-in: the message area's server calls.
package stubserver;

class MessageRoutes {
    static void register(StubServer server) {
    }
}
