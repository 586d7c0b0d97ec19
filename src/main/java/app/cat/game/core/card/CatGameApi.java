package app.cat.game.core.card;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatSyncGameData;

import java.util.Collections;
import java.util.Map;

import app.cat.game.core.push.callback.CatGameCallback;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.game.cat.bomb.manager.CatGameManager;

/**
 * The game screen's requests to the bomb-cat game server: the room's table, starting a custom
 * game, a snapshot to replay after a missed round, and using a target card on a player.
 */
public final class CatGameApi {
    private static final CatGameApi INSTANCE = new CatGameApi();

    private CatGameApi() {
    }

    public static CatGameApi getInstance() {
        return INSTANCE;
    }

    public void setRoomId(long roomId) {
        CatGameManager.getInstance().setRoomId(roomId);
    }

    public void fetchGameState(CatGameCallback callback) {
        send("/cat/game/sync", ApiClient.params("room_id", roomId()), callback, false);
    }

    /** The host starts a custom game: he is ready, and the game starts once every player is. */
    public void startGame(CatGameCallback callback) {
        send("/cat/game/prepare", ApiClient.params("room_id", roomId(), "type", 1), callback, false);
    }

    /** The table now, handed on as the one snapshot to replay. */
    public void syncSnapshot(long roomId, CatGameCallback callback) {
        send("/cat/game/sync", ApiClient.params("room_id", roomId), callback, true);
    }

    /** The target card just played takes effect on this player. */
    public void useCardOnGamer(int toGamer, long roomId, CatGameCallback callback) {
        send("/cat/game/target", ApiClient.params("room_id", roomId, "to_gamer", toGamer), callback, false);
    }

    private static long roomId() {
        return CatGameManager.getInstance().getRoomId();
    }

    private void send(String path, Map<String, Object> params, CatGameCallback callback, boolean snapshot) {
        ApiClient.post(null, path, params, CatBean.class, new ApiRequest<CatBean>(null, bean -> {
            if (callback == null) {
                return;
            }
            if (snapshot) {
                CatSyncGameData data = new CatSyncGameData();
                data.setGameRoomSnapDatas(bean == null ? null : Collections.singletonList(bean));
                callback.onSync(data);
            } else {
                callback.onSuccess(bean);
            }
        }, error -> {
            if (callback != null) {
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
        }));
    }
}
