package app.core.chatroom.callback;

import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

/**
 * The page that currently shows a room (the room activity, or the lobby that hosts a room inline).
 * The room manager keeps the one on top, so that other screens can reach the room fragment.
 */
public interface TopPageHolder {

    ChatRoomFragment getChatRoomFragment();

    /** Whether the page is on screen now. */
    default boolean isPageShowing() {
        return getChatRoomFragment() != null;
    }

    /** Whether the room on this page is shown and can play its effects. */
    default boolean isReady() {
        ChatRoomFragment fragment = getChatRoomFragment();
        return isPageShowing() && fragment != null && fragment.isAdded();
    }
}
