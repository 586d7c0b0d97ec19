package app.core.common.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the room being visited (what its screens put by key); cleared when the room is
 * left.
 */
public final class RoomSessionCache {
    private static final RoomSessionCache INSTANCE = new RoomSessionCache();
    private final Map<String, Object> values = new HashMap<>();

    public static RoomSessionCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
