package app.core.analytics.track;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking context of the room being shown: properties the room's tracking events carry
 * (where the user came from, the room's tags …). The room page clears it when it goes away.
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    private final Map<String, Object> properties = new HashMap<>();

    private TrackEvent() {
    }

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        properties.put(key, value);
    }

    public synchronized Object get(String key) {
        return properties.get(key);
    }

    public synchronized Map<String, Object> getAll() {
        return new HashMap<>(properties);
    }

    public synchronized void clear() {
        properties.clear();
    }
}
