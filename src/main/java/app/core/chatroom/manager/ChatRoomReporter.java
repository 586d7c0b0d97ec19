package app.core.chatroom.manager;

import com.evmebex.android.lib.utils.LogUtils;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * Reports to the server that the room's message channel was found disconnected on a join (for the
 * server to push the room's state again).
 */
public final class ChatRoomReporter {
    public static final ChatRoomReporter INSTANCE = new ChatRoomReporter();

    private ChatRoomReporter() {
    }

    public void report() {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        LogUtils.e("ChatRoomReporter", "room " + roomId + ": message channel disconnected");
        if (roomId <= 0) {
            return;
        }
        ApiClient.post(null, "/chatroom/report", ApiClient.params("room_id", roomId, "type", "socket"), null,
                new ApiRequest<Object>(null, ignored -> {
                }, error -> LogUtils.e("ChatRoomReporter", "report failed: " + error.getErrorMsg())));
    }
}
