package app.core.biz.order.api;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Binds one of the buyer's game accounts to an order (the companion needs it to play).
 */
public final class GameAccountApi {
    private static final GameAccountApi INSTANCE = new GameAccountApi();

    public static GameAccountApi getInstance() {
        return INSTANCE;
    }

    public void bindGameAccount(Object owner, String orderId, Object accountId, ApiRequest<Void> request) {
        ApiClient.post(owner, "order/game_account/bind", ApiClient.params("order_id", orderId, "account_id", accountId),
                null, request);
    }

    /** Creates (id 0) or modifies (id) one of the user's game accounts: game, region and account name. */
    public void saveAccount(Object owner, int id, int gameId, int regionId, String account, ApiRequest<Object> request) {
        ApiClient.post(owner, "/order/game_account/save", ApiClient.params("id", id, "game_id", gameId,
                "region_id", regionId, "account", account), null, request);
    }
}
