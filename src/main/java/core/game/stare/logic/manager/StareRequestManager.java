package core.game.stare.logic.manager;

import com.evmebex.android.game.stare.StareBean;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.game.stare.logic.net.callback.StareActionCallback;
import lib.games.card.core.stare.StareNetworkApi;
import lib.media.effect.player.stare.StareManager;

/**
 * The stare (干瞪眼) player's round actions sent to the game server: the doubling choice
 * (1 super double, 2 double, 3 no double) and going on to the next round. The table answered
 * becomes the current one.
 */
public final class StareRequestManager {
    private static final StareRequestManager INSTANCE = new StareRequestManager();

    private StareRequestManager() {
    }

    public static StareRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestMultiple(int type, StareActionCallback callback) {
        send("/stare/multiple", ApiClient.params("game_key", StareNetworkApi.getInstance().getGameKey(), "type", type), callback);
    }

    public void requestNext(StareActionCallback callback) {
        send("/stare/next", ApiClient.params("game_key", StareNetworkApi.getInstance().getGameKey()), callback);
    }

    private void send(String path, Map<String, Object> params, StareActionCallback callback) {
        ApiClient.post(null, path, params, StareBean.class, new ApiRequest<StareBean>(null, bean -> {
            if (bean != null) {
                StareManager.getInstance().setBean(bean);
            }
            if (callback != null) {
                callback.onSuccess(bean);
            }
        }, error -> {
            if (callback != null) {
                callback.onFailure(error.getErrorCode(), error.getErrorMsg());
            }
        }));
    }
}
