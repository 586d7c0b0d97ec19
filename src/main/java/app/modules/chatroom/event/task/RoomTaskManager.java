package app.modules.chatroom.event.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's timed tasks (staying-in-room rewards and the like): started when the room is entered,
 * each task counts the seconds the user stays; stopped when the room is left.
 */
public final class RoomTaskManager {
    private static final RoomTaskManager INSTANCE = new RoomTaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> intervals = new HashMap<>();
    private long roomId;
    private long startedAt;
    private boolean running;

    private RoomTaskManager() {
    }

    public static RoomTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Map<String, Long> config) {
        intervals.clear();
        if (config != null) {
            intervals.putAll(config);
        }
    }

    public synchronized void start(long roomId) {
        this.roomId = roomId;
        start();
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            startedAt = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** Seconds spent in the room since the tasks started. */
    public synchronized long getStaySeconds() {
        return running ? (System.currentTimeMillis() - startedAt) / 1000L : 0L;
    }

    /** Whether the task is done: the user stayed at least its interval. */
    public synchronized boolean isDone(String task) {
        Long interval = intervals.get(task);
        return interval != null && getStaySeconds() >= interval;
    }

    public synchronized long getRoomId() {
        return roomId;
    }
}
