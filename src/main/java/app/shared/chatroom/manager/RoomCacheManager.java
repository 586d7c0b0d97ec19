package app.shared.chatroom.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Data the room screen caches for the room it shows (its gift data among it); cleared when the room
 * is left.
 */
public final class RoomCacheManager {
    private static final RoomCacheManager INSTANCE = new RoomCacheManager();
    private final Map<String, Object> cache = new HashMap<>();

    private RoomCacheManager() {
    }

    public static RoomCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object get(String key) {
        return cache.get(key);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
