package shared.core.chatroom.presenter.fragment.game;

import app.common.room.ui.chatroom.base.presenter.ChatRoomView;
import app.common.room.ui.chatroom.base.presenter.EmoticonsBinder;

/**
 * The view side of a game room screen (ChatRoom4GameFragment and the card-game rooms built on it).
 */
public interface FragmentView<P extends EmoticonsBinder> extends ChatRoomView<P> {
}
