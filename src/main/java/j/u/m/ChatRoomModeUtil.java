package j.u.m;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * Whether the current room restricts its effects (a temporary room) and whether the user may still
 * see them (room owner or admin).
 */
public final class ChatRoomModeUtil {

    private ChatRoomModeUtil() {
    }

    public static boolean isRestricted() {
        return ChatRoomManager.getInstance().isRestrictedRoom();
    }

    public static boolean hasPermission() {
        return ChatRoomManager.getInstance().isRoomManager();
    }
}
