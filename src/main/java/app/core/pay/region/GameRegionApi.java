package app.core.pay.region;

import com.evmebex.pay.bean.GameRegionBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The regions (servers) of a game, grouped by platform (/order/games/info: region1 -> region2).
 */
public final class GameRegionApi {
    private static final GameRegionApi INSTANCE = new GameRegionApi();

    public static GameRegionApi getInstance() {
        return INSTANCE;
    }

    public void requestRegions(Object owner, int gameId, ApiRequest<GameRegionBean> request) {
        ApiClient.get(owner, "/order/games/info", ApiClient.params("game_id", gameId), GameRegionBean.class, request);
    }
}
