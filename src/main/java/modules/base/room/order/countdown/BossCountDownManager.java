package modules.base.room.order.countdown;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The boss seat's countdown to the boss leaving the mic: one countdown for the room, drawn as
 * "mm:ss" into the badge of whichever seat view is bound to it, hidden when it runs out or is
 * reset.
 */
public final class BossCountDownManager {

    private static BossCountDownManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<TextView> viewRef = new WeakReference<>(null);
    private long remainingSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                reset();
                return;
            }
            show();
            handler.postDelayed(this, 1000L);
        }
    };

    private BossCountDownManager() {
    }

    public static synchronized BossCountDownManager getInstance() {
        if (instance == null) {
            instance = new BossCountDownManager();
        }
        return instance;
    }

    /** Stops the countdown and drops the manager (the room is left). */
    public static synchronized void release() {
        if (instance != null) {
            instance.reset();
            instance.viewRef = new WeakReference<>(null);
            instance = null;
        }
    }

    /** The badge the countdown is drawn into from now on. */
    public void bindView(TextView view) {
        viewRef = new WeakReference<>(view);
    }

    /** Moves a running countdown to another seat's badge (the boss seat was redrawn). */
    public void bindCountDownView(TextView view) {
        bindView(view);
        if (running) {
            show();
        }
    }

    /** Counts down from {@code seconds}; 0 or less just clears the badge. */
    public void start(long seconds) {
        handler.removeCallbacks(tick);
        remainingSeconds = seconds;
        if (seconds <= 0) {
            reset();
            return;
        }
        running = true;
        show();
        handler.postDelayed(tick, 1000L);
    }

    /** Stops the countdown and hides the badge. */
    public void reset() {
        handler.removeCallbacks(tick);
        running = false;
        remainingSeconds = 0;
        TextView view = viewRef.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void show() {
        TextView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(String.format(Locale.US, "%02d:%02d", remainingSeconds / 60, remainingSeconds % 60));
    }
}
