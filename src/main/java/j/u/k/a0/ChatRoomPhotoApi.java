/*
 * Singleton access to the compere room's photo list: one GET with the room id, whose parsed
 * ChatRoomPhotoBean or failure goes to the caller's ApiRequest.
 */
package j.u.k.a0;

import com.evmebex.chatroom.cmd.bean.ChatRoomPhotoBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The photos the compere room shows (/chatroom/photos).
 */
public final class ChatRoomPhotoApi {
    private static final ChatRoomPhotoApi INSTANCE = new ChatRoomPhotoApi();

    public static ChatRoomPhotoApi getInstance() {
        return INSTANCE;
    }

    /**
     * owner is passed on to ApiClient as given.
     */
    public void getRoomPhotos(Object owner, long roomId, ApiRequest<ChatRoomPhotoBean> request) {
        ApiClient.get(owner, "/chatroom/photos", ApiClient.params("room_id", roomId), ChatRoomPhotoBean.class, request);
    }
}
