package app.im.core.sdk.dispatch;

import app.im.core.sdk.task.PriorityTask;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs IM background tasks (heartbeats, reconnects) one at a time on one thread, the most urgent
 * first.
 */
public final class TaskDispatcher {
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), r -> {
        Thread t = new Thread(r, "IMTaskDispatcher");
        t.setDaemon(true);
        return t;
    });

    private TaskDispatcher() {
    }

    public static void execute(PriorityTask task) {
        if (task != null) EXECUTOR.execute(task);
    }
}
