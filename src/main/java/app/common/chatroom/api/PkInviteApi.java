package app.common.chatroom.api;

import com.evmebex.android.TipsBean;
import com.evmebex.android.sudgame.SudPKInviteSearch;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The server calls of a room-versus-room game PK: finding a room to challenge and inviting it.
 */
public final class PkInviteApi {
    private static final PkInviteApi INSTANCE = new PkInviteApi();

    private PkInviteApi() {
    }

    public static PkInviteApi getInstance() {
        return INSTANCE;
    }

    /** Rooms whose id matches targetRoomId and that roomId may challenge. */
    public void searchPkRooms(Object owner, long roomId, long targetRoomId, ApiRequest<SudPKInviteSearch> request) {
        ApiClient.get(owner, "/chatroom/pk/search", ApiClient.params("room_id", roomId, "target_room_id", targetRoomId),
                SudPKInviteSearch.class, request);
    }

    /** Invites targetRoomId to play the game gameId against roomId; the answer is the text to show. */
    public void sendPkInvite(Object owner, String gameId, long roomId, long targetRoomId, boolean random,
                             ApiRequest<TipsBean> request) {
        ApiClient.post(owner, "/chatroom/pk/invite", ApiClient.params("game_id", gameId, "room_id", roomId,
                "target_room_id", targetRoomId, "random", random ? 1 : 0), TipsBean.class, request);
    }
}
