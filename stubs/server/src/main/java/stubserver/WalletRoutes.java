// Backend stand-in: the wallet area's server calls.
package stubserver;

class WalletRoutes {
    static void register(StubServer server) {
    }
}
