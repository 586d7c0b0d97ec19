package app.extra.voice.engine.room;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.chatroom.entity.ChatRoomInfo;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * Brings the voice room's state in line with the server: the room info is fetched again and
 * stored, so the voice channel follows the seats.
 */
public final class VoiceRoomManager {
    private static final VoiceRoomManager INSTANCE = new VoiceRoomManager();

    public static VoiceRoomManager getInstance() {
        return INSTANCE;
    }

    public void syncRoom(long roomId, Callback<ChatRoomInfo> callback) {
        ApiClient.post(null, "/chatroom/info", ApiClient.params("room_id", roomId), ChatRoomInfo.class,
                new ApiRequest<ChatRoomInfo>(null, info -> {
                    if (info != null && ChatRoomManager.getInstance().getRoomId() == roomId) {
                        ChatRoomManager.getInstance().setChatRoomInfo(info);
                    }
                    if (callback != null) {
                        callback.call(info);
                    }
                }, error -> {
                }));
    }
}
