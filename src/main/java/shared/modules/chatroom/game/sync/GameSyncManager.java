package shared.modules.chatroom.game.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * The last sync state of each of the room's games (by game key); cleared when the game mode changes.
 */
public final class GameSyncManager {
    private static final GameSyncManager INSTANCE = new GameSyncManager();
    private final Map<String, Object> states = new HashMap<>();

    private GameSyncManager() {
    }

    public static GameSyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object state) {
        states.put(key, state);
    }

    public synchronized Object get(String key) {
        return states.get(key);
    }

    public synchronized void clear() {
        states.clear();
    }
}
