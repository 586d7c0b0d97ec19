package app.modules.chatroom.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's task config (task name to its interval in seconds) as the room info gives it.
 */
public final class RoomConfigManager {
    private static final RoomConfigManager INSTANCE = new RoomConfigManager();
    private final Map<String, Long> config = new HashMap<>();

    private RoomConfigManager() {
    }

    public static RoomConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(Map<String, Long> values) {
        config.clear();
        if (values != null) {
            config.putAll(values);
        }
    }

    public synchronized Map<String, Long> getConfig() {
        return new HashMap<>(config);
    }
}
