package app.common.room.ui.chatroom.base.presenter;

import app.module.chatroom.fragment.room.base.mvp.Presenter;

/**
 * The presenter of a chat room page (ChatRoomAgoraFragment): joining the room. The page hears
 * back through ChatRoomView.onRefreshChatRoomSuccess / onRefreshChatRoomFailed.
 */
public interface EmoticonsBinder extends Presenter {

    /**
     * Joins (or re-joins) the room.
     *
     * @param userId       the signed-in user
     * @param password     the room password the user entered, if any
     * @param foreground   false while the room is minimized
     * @param force        a refresh asked for by the page rather than a first join
     * @param source       where the user came from
     * @param inviterId    who invited the user
     * @param extra        extra join data for the server
     * @param trace        the tracking trace of the entry
     * @param callback     told the join's outcome besides the page (may be null)
     */
    void joinRoom(String userId, long roomId, String password, boolean foreground, boolean force,
                  String source, String inviterId, String extra, String trace, Object callback);
}
