package app.core.chatroom.presenter;

import app.core.base.net.ApiClient;

/**
 * The meeting room's presenter: the owner moves the room through its procedure (1 gathering,
 * 2 choosing, 3 revealing, 4 the pairs' time), ends or resets it; guests join.
 */
public class ChatRoom4MeetPresenter extends ChatRoomPresenter {

    public void onRoomAction(int procedure) {
        post("/chatroom/meet/procedure", ApiClient.params("room_id", roomId, "procedure", procedure), ignored -> refresh());
    }

    public void confirmEndProcedure() {
        onRoomAction(0);
    }

    public void confirmResetProcedure() {
        onRoomAction(1);
    }

    /** A guest's join: a seat of the meeting (any free one). */
    public void onJoinClicked() {
        applySeat(roomId);
    }
}
