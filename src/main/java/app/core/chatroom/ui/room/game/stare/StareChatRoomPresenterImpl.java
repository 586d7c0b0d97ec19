package app.core.chatroom.ui.room.game.stare;

/** The presenter a stare room screen makes for itself. */
public class StareChatRoomPresenterImpl extends StareChatRoomPresenter {

    public StareChatRoomPresenterImpl(StareChatRoomView view) {
        super(view);
    }
}
