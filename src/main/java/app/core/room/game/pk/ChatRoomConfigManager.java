package app.core.room.game.pk;

import com.evmebex.chatroom.cmd.bean.UnderCoverRule;

/**
 * The rules of the undercover game of the room (cost to join and more), as the game sends them.
 */
public final class ChatRoomConfigManager {
    private static final ChatRoomConfigManager INSTANCE = new ChatRoomConfigManager();
    private UnderCoverRule config;

    private ChatRoomConfigManager() {
    }

    public static ChatRoomConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(UnderCoverRule config) {
        this.config = config;
    }

    public synchronized UnderCoverRule getConfig() {
        return config;
    }
}
