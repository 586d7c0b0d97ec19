/*
 * Thin wrappers over the cross-room game PK endpoints, reached through one shared instance. Each
 * call posts its form parameters and hands the parsed answer to the caller's ApiRequest. The
 * search answer parses into SudPKInviteSearch, and invite or answer results into TipsBean.
 */
package app.common.chatroom.api;

import com.evmebex.android.TipsBean;
import com.evmebex.android.sudgame.SudPKInviteSearch;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The cross-room game PK invitations (/chatroom/pk/invite/...): find a room to invite, invite it
 * to a game, and answer an invitation (accept or refuse). owner: the caller's lifecycle (may be
 * null).
 */
public final class PkInviteApi {
    private static final PkInviteApi INSTANCE = new PkInviteApi();

    private PkInviteApi() {
    }

    public static PkInviteApi getInstance() {
        return INSTANCE;
    }

    /**
     * fromRoomId is the caller's room, sent as room_id. roomId is the room being looked for.
     */
    public void searchPkRooms(Object owner, long fromRoomId, long roomId, ApiRequest<SudPKInviteSearch> request) {
        ApiClient.post(owner, "/chatroom/pk/invite/search", ApiClient.params("room_id", fromRoomId, "search_room_id", roomId),
                SudPKInviteSearch.class, request);
    }

    public void sendPkInvite(Object owner, String gameId, long fromRoomId, long toRoomId, boolean cancel,
                             ApiRequest<TipsBean> request) {
        // The boolean goes out as 1 or 0, so cancel true sends cancel=1.
        ApiClient.post(owner, "/chatroom/pk/invite/send", ApiClient.params("game_id", gameId, "inviting_room_id", fromRoomId,
                "invited_room_id", toRoomId, "cancel", cancel ? 1 : 0), TipsBean.class, request);
    }

    public void answerPkInvite(Object owner, String gameId, long invitingRoomId, long invitedRoomId, boolean refuse,
                               ApiRequest<TipsBean> request) {
        // refuse true sends 1, and false sends 0, the accept case.
        ApiClient.post(owner, "/chatroom/pk/invite/answer", ApiClient.params("game_id", gameId, "inviting_room_id", invitingRoomId,
                "invited_room_id", invitedRoomId, "refuse", refuse ? 1 : 0), TipsBean.class, request);
    }
}
