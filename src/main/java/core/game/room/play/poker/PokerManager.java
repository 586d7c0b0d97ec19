package core.game.room.play.poker;

import com.evmebex.android.game.poker.PokerBean;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The landlord poker table the game screen last received, and the player's answer to a proposal
 * to extend the game (sent to the game server).
 */
public final class PokerManager {
    private static final PokerManager INSTANCE = new PokerManager();
    private PokerBean bean;
    private long roomId;

    private PokerManager() {
    }

    public static PokerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setBean(PokerBean bean) {
        this.bean = bean;
    }

    public synchronized PokerBean getBean() {
        return bean;
    }

    public synchronized void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public synchronized long getRoomId() {
        return roomId;
    }

    /** agree: whether the player agrees to play more rounds; onAnswered may be null. */
    public void replyExtendGame(boolean agree, HttpCallbacks.ApiSuccessCallback<Object> onAnswered) {
        ApiClient.post(null, "/poker/extend/reply", ApiClient.params("room_id", getRoomId(), "agree", agree ? 1 : 0),
                null, new ApiRequest<Object>(null, data -> {
                    if (onAnswered != null) {
                        onAnswered.onSuccess(data);
                    }
                }, error -> {
                }));
    }
}
