package app.shared.gift.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Gift data cached for the room being shown (by key); cleared when the room is left.
 */
public final class CacheCenter {
    private static final CacheCenter INSTANCE = new CacheCenter();
    private final Map<String, Object> cache = new HashMap<>();

    private CacheCenter() {
    }

    public static CacheCenter getInstance() {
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
