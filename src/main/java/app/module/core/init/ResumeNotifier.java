package app.module.core.init;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the parts that care (floating windows, pending prompts) that a screen came back to the
 * front. Screens call onResume(); listeners register with addListener.
 */
public final class ResumeNotifier {
    public static final ResumeNotifier INSTANCE = new ResumeNotifier();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private long lastResumeTime;

    private ResumeNotifier() {
    }

    public void addListener(Runnable listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public long getLastResumeTime() {
        return lastResumeTime;
    }

    public void onResume() {
        lastResumeTime = System.currentTimeMillis();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
