package common.game.poker.play.manager;

import com.evmebex.android.game.poker.PokerBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import common.game.poker.play.net.callback.PokerCallback;
import core.game.room.play.poker.PokerManager;

/**
 * The player's moves in the room's landlord game, sent to the game server: call (or rob) the
 * landlord, choose the doubling, play cards (none = pass), show the hand. The table answered
 * becomes the game's table (PokerManager) before the callback hears it.
 */
public final class PokerGameManager {

    private static final PokerGameManager INSTANCE = new PokerGameManager();
    private static final Gson GSON = new Gson();

    private PokerGameManager() {
    }

    public static PokerGameManager getInstance() {
        return INSTANCE;
    }

    /** call: true calls (or robs) the landlord, false declines. */
    public void callLandlord(boolean call, PokerCallback callback) {
        send("/poker/landlord/call", ApiClient.params("room_id", roomId(), "call", call ? 1 : 0), callback);
    }

    /** multiple: 0 no doubling, 1 doubling, 2 super doubling. */
    public void setMultiple(int multiple, PokerCallback callback) {
        send("/poker/landlord/multiple", ApiClient.params("room_id", roomId(), "multiple", multiple), callback);
    }

    public void playCards(List<PokerBean.Poker> cards, PokerCallback callback) {
        send("/poker/landlord/play", ApiClient.params("room_id", roomId(), "cards", GSON.toJson(cards)), callback);
    }

    /** open: whether the player plays with the hand shown. */
    public void openCards(boolean open, PokerCallback callback) {
        send("/poker/landlord/open", ApiClient.params("room_id", roomId(), "open", open ? 1 : 0), callback);
    }

    private static long roomId() {
        return PokerManager.getInstance().getRoomId();
    }

    private void send(String path, Map<String, Object> params, PokerCallback callback) {
        ApiClient.post(null, path, params, PokerBean.class, new ApiRequest<PokerBean>(null, bean -> {
            if (bean != null) {
                PokerManager.getInstance().setBean(bean);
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
