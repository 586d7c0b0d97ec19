/*
 * Keeps an end time on the uptime clock and re-posts one runnable that shows the time left and
 * schedules itself for the next whole-second boundary; start resets the chain, stop cancels it,
 * and reaching zero shows 00:00:00 and calls the listener.
 */
package com.evmebex.widgets.countdown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A countdown shown as HH:MM:SS, updated every second; the listener hears when it reaches zero.
 */
public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private OnCountdownEndListener listener;
    private long endAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                allShowZero();
                if (listener != null) {
                    listener.onEnd(CountdownView.this);
                }
                return;
            }
            show(left);
            // Waits only until the next whole second, so with 2500ms left it shows 00:00:03, then
            // 500ms later 00:00:02.
            postDelayed(this, Math.min(1000, left % 1000 == 0 ? 1000 : left % 1000));
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    /** counts down millis */
    public void start(long millis) {
        // Cancels any pending tick so two chains never run at once.
        stop();
        endAt = SystemClock.elapsedRealtime() + Math.max(0, millis);
        // Runs the first tick at once; with millis of 0 or less the listener is called before
        // start returns.
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }

    public void allShowZero() {
        show(0);
    }

    private void show(long millis) {
        // Rounds up to whole seconds, so 1ms left still shows 00:00:01 and zero appears only at
        // the end.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
    }
}
