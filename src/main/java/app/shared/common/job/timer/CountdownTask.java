package app.shared.common.job.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread: {@code CountdownTask.start(4, 0, callback)} calls
 * onTick(4), onTick(3) … onTick(1) a second apart and then onFinish(); the first tick comes after
 * delaySeconds. cancel() stops it without onFinish.
 */
public final class CountdownTask {

    public interface Callback {
        /** Seconds left (count … 1). */
        default void onTick(long secondsLeft) {
        }

        void onFinish();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callback callback;
    private long left;
    private boolean cancelled;
    private final Runnable step = this::step;

    private CountdownTask(long count, Callback callback) {
        this.left = Math.max(count, 0);
        this.callback = callback;
    }

    public static CountdownTask start(long count, long delaySeconds, Callback callback) {
        CountdownTask task = new CountdownTask(count, callback);
        MAIN.postDelayed(task.step, Math.max(delaySeconds, 0) * 1000L);
        return task;
    }

    private void step() {
        if (cancelled) {
            return;
        }
        if (left <= 0) {
            cancelled = true;
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        if (callback != null) {
            callback.onTick(left);
        }
        left--;
        MAIN.postDelayed(step, 1000L);
    }

    public long getSecondsLeft() {
        return left;
    }

    public boolean isRunning() {
        return !cancelled;
    }

    public void cancel() {
        cancelled = true;
        MAIN.removeCallbacks(step);
    }
}
