package app.base.common.share;

import app.common.chatroom.api.RoomApi;
import app.core.base.net.ApiRequest;

/**
 * Requests of the share-to-friend screen: inviting the chosen friends into the shared room.
 */
public final class FriendApi {
    private static final FriendApi INSTANCE = new FriendApi();

    public static FriendApi getInstance() {
        return INSTANCE;
    }

    public void inviteUsers(long roomId, Long[] userIds, ApiRequest<Object> request) {
        RoomApi.getInstance().inviteToRoom(roomId, userIds, request);
    }
}
