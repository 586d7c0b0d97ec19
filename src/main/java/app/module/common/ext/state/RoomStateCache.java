package app.module.common.ext.state;

import java.util.HashMap;
import java.util.Map;

/**
 * Values a room screen keeps for the room it shows (flags, counters, last ids). A new room screen
 * starts from an empty cache.
 */
public final class RoomStateCache {
    private static final RoomStateCache INSTANCE = new RoomStateCache();

    private final Map<String, Object> values = new HashMap<>();

    private RoomStateCache() {
    }

    public static RoomStateCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, T fallback) {
        Object value = values.get(key);
        return value == null ? fallback : (T) value;
    }

    public synchronized void reset() {
        values.clear();
    }
}
