package app.shared.chatroom.state.room;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags of the room screen's state (by name), cleared when the room is left.
 */
public final class RoomStateManager {
    private static final RoomStateManager INSTANCE = new RoomStateManager();
    private final Map<String, Boolean> flags = new HashMap<>();

    private RoomStateManager() {
    }

    public static RoomStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void set(String name, boolean value) {
        flags.put(name, value);
    }

    public synchronized boolean get(String name) {
        Boolean v = flags.get(name);
        return v != null && v;
    }

    public synchronized void clear() {
        flags.clear();
    }
}
