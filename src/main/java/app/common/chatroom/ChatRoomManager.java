package app.common.chatroom;

import app.core.service.AppManager2;

/**
 * The chat room the user is in, as the voice call screens see it: whether a user is in it, and
 * leaving it (a call cannot run while the user is in a room).
 */
public final class ChatRoomManager {
    private static final ChatRoomManager INSTANCE = new ChatRoomManager();

    /** The current room: whether a user is in it, and leaving it. */
    public static final class CurrentRoom {
        public boolean isUserInRoom(String userId) {
            return AppManager2.getInstance().getChatRoom().isInRoom(userId);
        }

        public void destory() {
            AppManager2.getInstance().getChatRoom().destory();
        }
    }

    private final CurrentRoom currentRoom = new CurrentRoom();

    private ChatRoomManager() {
    }

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    public CurrentRoom getCurrentRoom() {
        return currentRoom;
    }
}
