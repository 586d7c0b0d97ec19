package app.modules.chatroom.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the user came from into the room (room category, recommendation, recent spend), kept for
 * the room's tracking events.
 */
public final class TrackSourceStore {
    private static final TrackSourceStore INSTANCE = new TrackSourceStore();
    private final Map<String, Object> values = new HashMap<>();

    private TrackSourceStore() {
    }

    public static TrackSourceStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized String getString(String key) {
        Object v = values.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public synchronized Object getValue(String key) {
        Object v = values.get(key);
        return v == null ? "" : v;
    }

    public synchronized void clear() {
        values.clear();
    }
}
