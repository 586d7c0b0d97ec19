/*
 * Orders IM background tasks for TaskDispatcher's priority queue, first by priority and then by
 * creation order from a counter shared by all tasks.
 */
package app.im.core.sdk.task;

import com.evmebex.im.sdk.executor.Priority;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An IM background task with its priority; among equal priorities the older runs first.
 */
public class PriorityTask implements Runnable, Comparable<PriorityTask> {
    private static final AtomicLong SEQ = new AtomicLong();

    private final Priority priority;
    private final Runnable runnable;
    private final long seq = SEQ.getAndIncrement();

    public PriorityTask(Priority priority, Runnable runnable) {
        this.priority = priority == null ? Priority.NORMAL : priority;
        this.runnable = runnable;
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        if (runnable != null) runnable.run();
    }

    @Override
    public int compareTo(PriorityTask other) {
        // The queue takes the smallest first, so a higher ordinal runs earlier. Ordinals 2 and 0
        // give 0 - 2 = -2, which puts the ordinal-2 task ahead; equal priorities fall back to the
        // lower sequence number.
        int byPriority = other.priority.ordinal() - priority.ordinal();
        return byPriority != 0 ? byPriority : Long.compare(seq, other.seq);
    }
}
