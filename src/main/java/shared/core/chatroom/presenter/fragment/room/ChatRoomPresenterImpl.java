package shared.core.chatroom.presenter.fragment.room;

import app.common.room.ui.chatroom.base.presenter.ChatRoomPresenter;
import app.common.room.ui.chatroom.base.presenter.ChatRoomView;

/**
 * The presenter a plain room screen (ChatRoomBaseFragment) makes for itself: joining the room
 * through the server, as the room page's presenter does.
 */
public class ChatRoomPresenterImpl<V extends ChatRoomView> extends ChatRoomPresenter<V> {

    public ChatRoomPresenterImpl(V view) {
        super(view);
    }
}
