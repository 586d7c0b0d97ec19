package app.module.chatroom.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The task states of the fan-team dialog shown now (by task id); cleared when the dialog opens.
 */
public final class FansTaskHelper {
    private static final FansTaskHelper INSTANCE = new FansTaskHelper();

    private final Map<Long, Integer> states = new HashMap<>();

    public static FansTaskHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(long taskId, int state) {
        states.put(taskId, state);
    }

    public synchronized int getState(long taskId) {
        Integer s = states.get(taskId);
        return s == null ? 0 : s;
    }

    public synchronized void clear() {
        states.clear();
    }
}
