/*
 * Keeps one synchronized copy of a message list: update replaces it, getSnapshot hands out a copy
 * and clear empties it.
 */
package app.core.chatroom.cache.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's public messages as they were when the room screen (re)attached.
 */
public final class MessageCache {
    private static final MessageCache INSTANCE = new MessageCache();
    private final List<Object> snapshot = new ArrayList<>();

    private MessageCache() {
    }

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void update(List<?> messages) {
        snapshot.clear();
        // A null list just leaves the snapshot empty.
        if (messages != null) {
            snapshot.addAll(messages);
        }
    }

    public synchronized List<Object> getSnapshot() {
        // A new list, so callers cannot change the cache through it.
        return new ArrayList<>(snapshot);
    }

    public synchronized void clear() {
        snapshot.clear();
    }
}
