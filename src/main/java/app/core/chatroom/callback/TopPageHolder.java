package app.core.chatroom.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import app.core.chatroom.manager.ChatRoomManager;
import app.module.chatroom.launcher.ChatRoomLauncher;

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

    /** Whether back may leave this page now (nothing on it needs the back press first). */
    default boolean canGoBack() {
        return true;
    }

    /** Leaves the page: closes the screen the room is shown on. */
    default void finish() {
        ChatRoomFragment fragment = getChatRoomFragment();
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    /** Leaves the room shown here for another one (no password known yet). */
    default void switchRoom(long roomId) {
        switchRoom(roomId, false);
    }

    /**
     * Leaves the room shown here for another one: the room's state is dropped, the other room is
     * entered through ChatRoomLauncher and, when this page is a screen of its own, it closes.
     * Switching to the room already shown does nothing.
     */
    default void switchRoom(long roomId, boolean hasPassword) {
        if (roomId <= 0 || roomId == ChatRoomManager.getInstance().getRoomId()) {
            return;
        }
        Context context = this instanceof Context ? (Context) this
                : getChatRoomFragment() != null ? getChatRoomFragment().getActivity() : null;
        ChatRoomManager.getInstance().leave();
        ChatRoomManager.getInstance().setNewRoom(true);
        Bundle extras = new Bundle();
        extras.putBoolean("hasPassword", hasPassword);
        ChatRoomLauncher.enterById(context, roomId, "switchRoom", extras);
        if (this instanceof Activity) {
            ((Activity) this).finish();
        }
    }
}
