package app.core.chatroom.util;

import android.content.Context;

import app.module.chatroom.launcher.ChatRoomLauncher;

/**
 * Entering rooms from the room lists: into a room by id, back to the current room, and the guard
 * against a second enter while one is still starting.
 */
public final class ChatRoomNavigator {

    private ChatRoomNavigator() {
    }

    public static void enterRoom(Context context, long roomId, String source) {
        ChatRoomLauncher.enterRoom(context, roomId, source);
    }

    public static void backToRoom(Context context, String source) {
        ChatRoomLauncher.backToRoom(context, source);
    }

    /** True when entering must wait (an enter is still starting). */
    public static boolean interceptJoin(Context context, String source) {
        return ChatRoomLauncher.checkIntercept(context, source);
    }
}
