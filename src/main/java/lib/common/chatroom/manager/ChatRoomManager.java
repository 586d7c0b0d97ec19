package lib.common.chatroom.manager;

/**
 * The current room as the auction screens see it: its id as a number, and whether the user may
 * clear the seats' values (kept by app.core.chatroom.manager.ChatRoomManager).
 */
public final class ChatRoomManager {
    private static final ChatRoomManager INSTANCE = new ChatRoomManager();

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    public long getChatRoomId() {
        return app.core.chatroom.manager.ChatRoomManager.getInstance().getRoomId();
    }

    public static boolean canClearSeats() {
        return app.core.chatroom.manager.ChatRoomManager.canClearSeats();
    }
}
