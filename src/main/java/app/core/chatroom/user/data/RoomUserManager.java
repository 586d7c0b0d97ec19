package app.core.chatroom.user.data;

import com.evmebex.chatroom.entity.ChatRoomGameRule;

/**
 * The current user's game data in the room (what a game costs the user to join and more).
 */
public final class RoomUserManager {
    private static final RoomUserManager INSTANCE = new RoomUserManager();
    private ChatRoomGameRule userData;

    private RoomUserManager() {
    }

    public static RoomUserManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserData(ChatRoomGameRule userData) {
        this.userData = userData;
    }

    public synchronized ChatRoomGameRule getUserData() {
        return userData;
    }
}
