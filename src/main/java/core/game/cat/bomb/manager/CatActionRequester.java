package core.game.cat.bomb.manager;

import com.evmebex.android.game.cat.CatBean;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.common.game.cat.state.GameStateManager;
import core.game.cat.bomb.net.callback.IActionCallInterface;

/**
 * Sends the local player's bomb-cat actions to the game server (play a card, draw, change the
 * hand, escape, rescue a teammate, put the ghost back, end the auto play). The table the server
 * answers becomes the game state; the callback (may be null) hears the outcome.
 */
public final class CatActionRequester {
    private static final CatActionRequester INSTANCE = new CatActionRequester();

    private CatActionRequester() {
    }

    public static CatActionRequester getInstance() {
        return INSTANCE;
    }

    public void playCard(int cardId, long roomId, IActionCallInterface callback) {
        send("/cat/game/play", ApiClient.params("room_id", roomId, "card_id", cardId), callback);
    }

    public void drawCard(long roomId, IActionCallInterface callback) {
        send("/cat/game/draw", ApiClient.params("room_id", roomId), callback);
    }

    /** type 1: ask to change the hand, 2: cancel the change. */
    public void changeHandCard(int type, long roomId, IActionCallInterface callback) {
        send("/cat/game/change_hand", ApiClient.params("room_id", roomId, "type", type), callback);
    }

    /** type 1: use an escape card on the ghost just drawn, 0: don't. */
    public void escape(int type, long roomId, IActionCallInterface callback) {
        send("/cat/game/escape", ApiClient.params("room_id", roomId, "type", type), callback);
    }

    /** type 1: save the teammate who drew the ghost with an escape card, 0: don't. */
    public void rescue(int type, long roomId, IActionCallInterface callback) {
        send("/cat/game/rescue", ApiClient.params("room_id", roomId, "type", type), callback);
    }

    /** Puts the ghost back into the draw pile: pos 1-5 counted from the top, -1 the bottom, -2 anywhere. */
    public void putBack(int pos, long roomId, IActionCallInterface callback) {
        send("/cat/game/put_back", ApiClient.params("room_id", roomId, "pos", pos), callback);
    }

    /** The player takes the game back from the auto play. */
    public void cancelAutoPlay(long roomId, IActionCallInterface callback) {
        send("/cat/game/auto_cancel", ApiClient.params("room_id", roomId), callback);
    }

    private void send(String path, Map<String, Object> params, IActionCallInterface callback) {
        ApiClient.post(null, path, params, CatBean.class, new ApiRequest<CatBean>(null, bean -> {
            if (bean != null) {
                GameStateManager.getInstance().updateBean(bean);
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
