package app.module.room.gift;

import java.util.ArrayList;
import java.util.List;

/**
 * Warms up the gift panel's resources before the panel opens outside a room (private chat): the
 * gift modules register their preload tasks; preload() runs each once, off the main thread,
 * and release() lets them run again next time.
 */
public final class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();
    private final List<Runnable> tasks = new ArrayList<>();
    private boolean preloaded;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Runnable task) {
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized boolean isPreloaded() {
        return preloaded;
    }

    public synchronized void preload() {
        if (preloaded) {
            return;
        }
        preloaded = true;
        final List<Runnable> toRun = new ArrayList<>(tasks);
        new Thread(() -> {
            for (Runnable task : toRun) {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "gift-preload").start();
    }

    public synchronized void release() {
        preloaded = false;
    }
}
