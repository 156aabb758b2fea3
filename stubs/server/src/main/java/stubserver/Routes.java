// Backend stand-in: registers every area's routes.
package stubserver;

class Routes {
    static void register(StubServer server) {
        UserRoutes.register(server);
        HomeRoutes.register(server);
        FinanceRoutes.register(server);
        FeedRoutes.register(server);
        MessageRoutes.register(server);
        WalletRoutes.register(server);
    }
}
