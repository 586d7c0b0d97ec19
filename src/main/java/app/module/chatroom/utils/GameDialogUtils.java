/*
 * Opens a chat room from a game dialog by passing the activity, room id and source tag straight to
 * ChatRoomLauncher.enterRoom.
 */
package app.module.chatroom.utils;

import android.app.Activity;

import app.module.chatroom.launcher.ChatRoomLauncher;

/**
 * Room jumps started from game dialogs.
 */
public final class GameDialogUtils {
    private GameDialogUtils() {
    }

    public static void jumpToRoom(Activity activity, long roomId, String fromWhere) {
        ChatRoomLauncher.enterRoom(activity, roomId, fromWhere);
    }
}
