package lib.app.invite.api;

import com.evmebex.android.main.InviteEnterRoom;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Invites in private chat: accept one ("/invite/accept") and invite the chat partner into a room
 * ("/invite/room", the answer says whether the partner is in a room already).
 */
public class InviteApi {
    private static final InviteApi INSTANCE = new InviteApi();

    public static InviteApi getInstance() {
        return INSTANCE;
    }

    public void acceptInvite(Object owner, long inviter, ApiRequest<Object> request) {
        ApiClient.post(owner, "/invite/accept", ApiClient.params("inviter", inviter), null, request);
    }

    public void inviteEnterRoom(Object owner, long receiver, long roomId, ApiRequest<InviteEnterRoom> request) {
        ApiClient.post(owner, "/invite/room", ApiClient.params("receiver", receiver, "room_id", roomId),
                InviteEnterRoom.class, request);
    }
}
