package app.module.core.init;

import com.evmebex.chatroom.entity.ChatRoomInfo;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * App-wide state the chat screens read: the room the user is in (null when none).
 */
public final class AppInitManager {
    private static final AppInitManager INSTANCE = new AppInitManager();

    public static AppInitManager getInstance() {
        return INSTANCE;
    }

    public ChatRoomInfo getCurrentRoom() {
        return ChatRoomManager.getInstance().getCurrentRoom();
    }
}
