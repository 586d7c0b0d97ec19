/*
 * Holds the string parameters a room was entered with in one shared synchronized map.
 */
package app.shared.chatroom.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters the room was entered with (e.g. "params" from a link), read while joining.
 */
public final class RoomParamsManager {
    private static final RoomParamsManager INSTANCE = new RoomParamsManager();
    private final Map<String, String> params = new HashMap<>();

    private RoomParamsManager() {
    }

    public static RoomParamsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized String getParam(String key) {
        String v = params.get(key);
        // A missing key reads back as an empty string, never null, so callers can test isEmpty()
        // directly.
        return v == null ? "" : v;
    }

    public synchronized void clear() {
        params.clear();
    }
}
