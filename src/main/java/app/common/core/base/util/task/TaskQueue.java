package app.common.core.base.util.task;

import android.os.Handler;
import android.os.Looper;

/** Tasks waiting to run on the main thread for the room screen; clear drops those not yet run. */
public final class TaskQueue {
    private static final TaskQueue INSTANCE = new TaskQueue();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskQueue() {
    }

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
