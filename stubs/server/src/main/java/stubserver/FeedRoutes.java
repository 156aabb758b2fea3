// Backend stand-in: the feed area's server calls.
package stubserver;

class FeedRoutes {
    static void register(StubServer server) {
    }
}
