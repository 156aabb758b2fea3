// Backend stand-in: the finance area's server calls.
package stubserver;

class FinanceRoutes {
    static void register(StubServer server) {
    }
}
