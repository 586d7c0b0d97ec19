package module.core.room.manager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whoever asks that a room screen came (back) to the front, e.g. to refresh what changed
 * while the room was in the background.
 */
public final class RoomLifecycleManager {
    public static final RoomLifecycleManager INSTANCE = new RoomLifecycleManager();

    public interface Listener {
        void onRoomResume();
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private long lastResumeTime;
    private int resumeCount;

    private RoomLifecycleManager() {
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onRoomResume() {
        lastResumeTime = System.currentTimeMillis();
        resumeCount++;
        for (Listener listener : listeners) {
            listener.onRoomResume();
        }
    }

    public long getLastResumeTime() {
        return lastResumeTime;
    }

    public int getResumeCount() {
        return resumeCount;
    }
}
