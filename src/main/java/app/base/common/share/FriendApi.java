package app.base.common.share;

import com.evmebex.android.lib.bean.PersonTopicFriendsList;

import app.common.chatroom.api.RoomApi;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Requests of the share-to-friend screens: inviting the chosen friends into the shared room, and the
 * page of friends the share sheet offers to invite.
 */
public final class FriendApi {
    private static final FriendApi INSTANCE = new FriendApi();

    public static FriendApi getInstance() {
        return INSTANCE;
    }

    public void inviteUsers(long roomId, Long[] userIds, ApiRequest<Object> request) {
        RoomApi.getInstance().inviteToRoom(roomId, userIds, request);
    }

    public void inviteToRoom(long roomId, Long[] userIds, ApiRequest<Object> request) {
        inviteUsers(roomId, userIds, request);
    }

    /** A page of the users the caller follows (type 1; other types: recommended users). */
    public void loadFriends(int type, int page, int size, ApiRequest<PersonTopicFriendsList> request) {
        ApiClient.get(null, "/chatroom/share/friends", ApiClient.params("kind", type == 1 ? "follow" : "recommend",
                "page", page, "size", size), PersonTopicFriendsList.class, request);
    }
}
