package base.core.voice.manager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import common.core.voice.call.CallTimer;

/**
 * The clock of the running voice call: the bound text view shows the connected time (mm:ss, from the
 * call timer) and is refreshed every second while views are bound; a tap on the clock shows or hides
 * the tips line under it. The call screen and the floating window bind their views; the last bound
 * views win.
 */
public class CallClockManager {
    private static final CallClockManager INSTANCE = new CallClockManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<TextView> clockView = new WeakReference<>(null);
    private WeakReference<TextView> tipsView = new WeakReference<>(null);
    private final Runnable tick = this::tick;

    public static CallClockManager get() {
        return INSTANCE;
    }

    public static CallClockManager getInstance() {
        return INSTANCE;
    }

    private CallClockManager() {
    }

    public void bindViews(TextView clock, TextView tips) {
        clockView = new WeakReference<>(clock);
        tipsView = new WeakReference<>(tips);
        handler.removeCallbacks(tick);
        tick();
    }

    /** The floating window's clock (tips may be null). */
    public void setClockText(TextView clock, TextView tips) {
        bindViews(clock, tips);
    }

    public void onClockClick() {
        TextView tips = tipsView.get();
        if (tips == null) return;
        tips.setVisibility(tips.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void tick() {
        TextView clock = clockView.get();
        if (clock == null) return;
        clock.setText(format(CallTimer.getInstance().getElapsedTime()));
        handler.postDelayed(tick, 1000);
    }
}
