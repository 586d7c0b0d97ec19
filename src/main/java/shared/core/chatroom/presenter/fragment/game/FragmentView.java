package shared.core.chatroom.presenter.fragment.game;

import app.common.room.ui.chatroom.base.presenter.ChatRoomView;
import app.common.room.ui.chatroom.base.presenter.EmoticonsBinder;

/**
 * The view side of a game room screen (ChatRoom4GameFragment and the card-game rooms built on it).
 */
public interface FragmentView<P extends EmoticonsBinder> extends ChatRoomView<P> {

    /** Joining the room ended (success, or the error). */
    default void onJoinRoomResult(boolean success, Throwable error) {
    }

    /** The room's info arrived (or could not be had). */
    default void onRoomInfo(boolean success, com.evmebex.chatroom.entity.ChatRoomInfo roomInfo) {
    }

    /** A new line in the room's message list. */
    default void onNewMessage(com.evmebex.chatroom.entity.ChatRoomListMsgBean bean) {
    }

    /** Who is speaking now (user ids). */
    default void updateSpeakingUsers(java.util.List<String> uids) {
    }

    /** The screen hooks up its game's event listeners. */
    default void initEventListeners() {
    }

    /** The screen stopped (left the foreground). */
    default void onStopFragment() {
    }
}
