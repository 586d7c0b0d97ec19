package core.app.im.client.handler.send;

import com.evmebex.android.lib.utils.LogUtils;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Sends a game's real-time data (the draw-and-guess strokes) to the other users of the room, as a
 * room game command (kind "realtime").
 */
public final class RealtimeSender {
    public static final RealtimeSender INSTANCE = new RealtimeSender();

    private RealtimeSender() {
    }

    public void send(String roomId, String payload) {
        ApiClient.post(null, "/chatroom/game/command", ApiClient.params("room_id", roomId, "command", "realtime", "params", payload),
                null, new ApiRequest<Object>(null, ignored -> {
                }, error -> LogUtils.e("RealtimeSender", "not sent: " + error.getErrorMsg())));
    }
}
