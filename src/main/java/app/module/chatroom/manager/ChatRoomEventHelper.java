package app.module.chatroom.manager;

import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.base.ChatRoom4BasePlayFragment;

import core.chat.room.message.ChatMessageManager;

/**
 * What a new-play room screen (ChatRoom4BasePlayFragment) does on the room's events: the room's
 * start joins it, a refresh joins it again taking the answer whole, an error goes to the screen,
 * a message goes to the room's message list.
 */
public final class ChatRoomEventHelper {
    private ChatRoomEventHelper() {
    }

    public static boolean isDispatchable(ChatRoom4BasePlayFragment<?> fragment) {
        return fragment.isAlived();
    }

    public static void dispatchStart(ChatRoom4BasePlayFragment<?> fragment) {
        if (isDispatchable(fragment)) {
            fragment.joinRoomIfNeeded();
        }
    }

    public static void dispatchRefresh(ChatRoom4BasePlayFragment<?> fragment) {
        if (isDispatchable(fragment)) {
            fragment.joinChatRoom(true);
        }
    }

    public static void dispatchError(ChatRoom4BasePlayFragment<?> fragment, int code, String message) {
        if (isDispatchable(fragment)) {
            fragment.onGeneralError(code, message);
        }
    }

    public static void dispatchMessage(ChatRoom4BasePlayFragment<?> fragment, ChatRoomListMsgBean message) {
        if (message != null && isDispatchable(fragment)) {
            ChatMessageManager.getInstance().addMessage(message);
        }
    }
}
