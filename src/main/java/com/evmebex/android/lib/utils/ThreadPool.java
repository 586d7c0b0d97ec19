/*
 * Hands out executors whose threads are daemons named after their pool. The three shared ones are
 * built lazily with double-checked locking on the class. Each is rebuilt if found shut down, so a
 * caller that shuts one down gets a fresh one on the next call.
 */
package com.evmebex.android.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's executors: a shared general pool (get), single-thread queues whose overflow runs on
 * the caller or drops the oldest task, and named pools (create).
 */
public class ThreadPool {

    private static volatile ExecutorService general;
    private static volatile ExecutorService callerRunsSingle;
    private static volatile ExecutorService discardOldestSingle;

    private static ThreadFactory factory(final String name) {
        final AtomicInteger n = new AtomicInteger();
        // Threads are numbered from 1 per factory, for example lyg-1 and lyg-2. Because they are
        // daemons, they do not keep the process alive.
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static ExecutorService create(String name, int core, int max, long keepAliveSeconds, RejectedExecutionHandler handler) {
        // The queue holds 128 tasks. Threads beyond core start only once the queue is full, and
        // with max threads busy and a full queue the handler decides.
        ThreadPoolExecutor e = new ThreadPoolExecutor(core, max, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128), factory(name), handler);
        // Idle core threads also end after keepAliveSeconds, so that value must be above zero or
        // the executor throws IllegalArgumentException.
        e.allowCoreThreadTimeOut(true);
        return e;
    }

    public static ExecutorService get() {
        if (general == null || general.isShutdown()) {
            synchronized (ThreadPool.class) {
                if (general == null || general.isShutdown()) {
                    // There are at least 2 core threads: one CPU gives core 2 and max 4, while
                    // eight CPUs give 8 and 16.
                    int cpu = Math.max(2, Runtime.getRuntime().availableProcessors());
                    // CallerRunsPolicy makes a saturated pool run the task on the submitting
                    // thread, which may be the main thread.
                    general = create("lyg", cpu, cpu * 2, 60L, new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return general;
    }

    /** One thread; when its queue (64) is full the task runs on the submitting thread. */
    public static ExecutorService callerRunsSingle() {
        if (callerRunsSingle == null || callerRunsSingle.isShutdown()) {
            synchronized (ThreadPool.class) {
                if (callerRunsSingle == null || callerRunsSingle.isShutdown()) {
                    callerRunsSingle = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<>(64), factory("single-caller"), new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return callerRunsSingle;
    }

    /** One thread; when its queue (64) is full the oldest waiting task is dropped. */
    public static ExecutorService discardOldestSingle() {
        if (discardOldestSingle == null || discardOldestSingle.isShutdown()) {
            synchronized (ThreadPool.class) {
                if (discardOldestSingle == null || discardOldestSingle.isShutdown()) {
                    discardOldestSingle = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<>(64), factory("single-discard"), new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }
        return discardOldestSingle;
    }
}
