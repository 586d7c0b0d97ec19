package app.cat.core.sync.manager;

import com.evmebex.android.game.cat.CatBean;

import java.util.Map;

import app.cat.core.sync.data.callback.SyncCallback;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.common.game.cat.state.GameStateManager;
import core.game.cat.bomb.manager.CatGameManager;

/**
 * Asks the bomb-cat game server for the room's table: the current one (sync), a new round of a
 * matched game (restart), or a new round of a custom game once the players are ready (prepare).
 * The table answered becomes the game state before the callback (may be null) hears it.
 */
public final class CatSyncManager {
    private static final CatSyncManager INSTANCE = new CatSyncManager();

    private CatSyncManager() {
    }

    public static CatSyncManager getInstance() {
        return INSTANCE;
    }

    public void syncGameState(SyncCallback callback) {
        send("/cat/game/sync", ApiClient.params("room_id", roomId()), callback, false);
    }

    public void restartGame(SyncCallback callback) {
        send("/cat/game/restart", ApiClient.params("room_id", roomId()), callback, true);
    }

    /** type: 1 ready for a round, 2 ready for the next round after a game over. */
    public void prepareGame(int type, SyncCallback callback) {
        send("/cat/game/prepare", ApiClient.params("room_id", roomId(), "type", type), callback, false);
    }

    private static long roomId() {
        return CatGameManager.getInstance().getRoomId();
    }

    private void send(String path, Map<String, Object> params, SyncCallback callback, boolean newRound) {
        ApiClient.post(null, path, params, CatBean.class, new ApiRequest<CatBean>(null, bean -> {
            if (bean != null) {
                if (newRound) {
                    GameStateManager.getInstance().setGameBean(bean);
                } else {
                    GameStateManager.getInstance().updateBean(bean);
                }
            }
            if (callback != null) {
                callback.onSuccess(bean);
            }
        }, error -> {
            if (callback != null) {
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
        }));
    }
}
