package app.core.chatroom.manager.pull;

import android.content.Context;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.chat.room.message.ChatMessageManager;

/**
 * Pulls the room's public messages from the server while the room is open, for rooms whose
 * messages are not (or not only) pushed: every few seconds it asks for the messages after the last
 * one it has and hands each to the room message store as if pushed (its "cmd", 0 for a chat line). Started with the
 * room's IM access value as the first delay (seconds), stopped when the room closes.
 */
public class RoomPullStrategy {
    private static final String TAG = "RoomPullStrategy";
    /** Seconds between pulls. */
    private static final int PERIOD_SECONDS = 3;

    private final long roomId;
    private final Object host;
    private long lastSeq;
    private boolean running;
    private boolean pulling;

    private final Runnable pull = this::pull;

    public RoomPullStrategy(Context context, long roomId, Object host) {
        this.roomId = roomId;
        this.host = host;
    }

    /** Starts (or restarts) pulling after delaySeconds. */
    public void start(int delaySeconds) {
        stop();
        running = true;
        UIHandler.get().postDelayed(pull, Math.max(0, delaySeconds) * 1000L);
    }

    public void stop() {
        running = false;
        UIHandler.get().removeCallbacks(pull);
    }

    public void release() {
        stop();
    }

    public boolean isRunning() {
        return running;
    }

    private void pull() {
        if (!running || pulling) {
            return;
        }
        pulling = true;
        ApiClient.get(host, "/chatroom/message/list", ApiClient.params("room_id", roomId, "since", lastSeq),
                new TypeToken<List<JsonObject>>() {}.getType(), new ApiRequest<List<JsonObject>>(null, list -> {
                    pulling = false;
                    deliver(list);
                    next();
                }, error -> {
                    pulling = false;
                    LogUtils.e(TAG, "pull failed: " + error.getErrorMsg());
                    next();
                }));
    }

    private void deliver(List<JsonObject> list) {
        if (list == null) {
            return;
        }
        for (JsonObject message : list) {
            long seq = message.has("seq") ? message.get("seq").getAsLong() : 0;
            if (seq <= lastSeq) {
                continue;
            }
            lastSeq = seq;
            int cmd = message.has("cmd") ? message.get("cmd").getAsInt() : ChatMessageManager.CMD_CHAT;
            ChatMessageManager.getInstance().handleRoomMessage(roomId, cmd, message.toString());
        }
    }

    private void next() {
        if (running) {
            UIHandler.get().removeCallbacks(pull);
            UIHandler.get().postDelayed(pull, PERIOD_SECONDS * 1000L);
        }
    }
}
