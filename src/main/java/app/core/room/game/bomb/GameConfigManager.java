package app.core.room.game.bomb;

import com.evmebex.chatroom.entity.ChatRoomGameRule;

/**
 * The rules of the draw-and-guess game of the room (cost to join and more), as the game sends them.
 */
public final class GameConfigManager {
    private static final GameConfigManager INSTANCE = new GameConfigManager();
    private ChatRoomGameRule config;

    private GameConfigManager() {
    }

    public static GameConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(ChatRoomGameRule config) {
        this.config = config;
    }

    public synchronized ChatRoomGameRule getConfig() {
        return config;
    }
}
