package app.core.chat.boss;

import com.evmebex.android.boss.BossDownTime;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The boss seat's time in a room (/chatroom/boss/...): how long the boss has left, and buying more
 * minutes. owner: the caller's lifecycle (may be null).
 */
public final class BossTimeApi {
    private static final BossTimeApi INSTANCE = new BossTimeApi();

    /** the server's answer to buying time: a message to show, if any */
    public static class AddTimeResult {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    private BossTimeApi() {
    }

    public static BossTimeApi getInstance() {
        return INSTANCE;
    }

    public void getDownTime(Object owner, long roomId, ApiRequest<BossDownTime> request) {
        ApiClient.post(owner, "/chatroom/boss/downtime", ApiClient.params("room_id", roomId), BossDownTime.class, request);
    }

    public void addTime(Object owner, long roomId, long minutes, ApiRequest<AddTimeResult> request) {
        ApiClient.post(owner, "/chatroom/boss/addtime", ApiClient.params("room_id", roomId, "minutes", minutes),
                AddTimeResult.class, request);
    }
}
