package app.core.room.adapter.helper;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the room's messages already shown, so a message arriving twice is shown once.
 */
public final class RoomMessageHelper {
    private static final RoomMessageHelper INSTANCE = new RoomMessageHelper();
    private final Set<String> shown = new HashSet<>();

    private RoomMessageHelper() {
    }

    public static RoomMessageHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the message id is new (and remembers it). */
    public synchronized boolean markShown(String messageId) {
        return messageId == null || shown.add(messageId);
    }

    public synchronized void clear() {
        shown.clear();
    }
}
