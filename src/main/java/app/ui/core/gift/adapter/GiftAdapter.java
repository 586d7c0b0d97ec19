/*
 * Adds expiry countdowns to the gift grid: extraOf shows each unexpired gift's time left, and a
 * one-second tick on the main thread redraws the grid while any countdown runs. The ticking flag
 * keeps at most one tick posted. lastTick is the time of the previous pass, so each expiry is
 * reported once.
 */
package app.ui.core.gift.adapter;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.gift.GiftEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.base.chat.gift.adapter.GiftEntityAdapter;

/**
 * The gift board's grid. A gift with an expiry shows the time it has left, refreshed every second;
 * when one runs out the board's countdown listener hears it (the board then reloads its state).
 */
public class GiftAdapter extends GiftEntityAdapter {

    /** Hears a gift's countdown reaching its end. */
    public interface CountdownListener {
        void onCountdownEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener countdownListener;
    private boolean ticking;
    private long lastTick;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that schedule() below can post the next tick.
            ticking = false;
            boolean ended = false;
            boolean running = false;
            long now = System.currentTimeMillis();
            for (GiftEntity g : data) {
                long end = endOf(g);
                if (end > 0) {
                    // An expiry between the previous pass and now ended during this second; older
                    // expiries were already reported.
                    if (end <= now && end > lastTick) {
                        ended = true;
                    } else if (end > now) {
                        running = true;
                    }
                }
            }
            lastTick = now;
            // With no countdown left the tick is not reposted and stays off until the next
            // setData.
            if (running) {
                notifyDataSetChanged();
                schedule();
            }
            if (ended && countdownListener != null) {
                countdownListener.onCountdownEnd();
            }
        }
    };

    public void setCountdownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    @Override
    public void setData(List<GiftEntity> list) {
        super.setData(list);
        // A pending tick keeps its lastTick, so an expiry inside the current second is not lost.
        if (!ticking) {
            lastTick = System.currentTimeMillis();
        }
        schedule();
    }

    /** Stops the countdown. */
    public void release() {
        handler.removeCallbacks(tick);
        ticking = false;
    }

    private void schedule() {
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected String extraOf(GiftEntity item) {
        long end = endOf(item);
        long left = end - System.currentTimeMillis();
        if (end > 0 && left > 0) {
            // For example, 3,725,000 ms left gives s = 3725 and shows 01:02:05; hours are not
            // capped at 24.
            long s = left / 1000;
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return super.extraOf(item);
    }

    private static long endOf(GiftEntity g) {
        String s = g == null ? null : g.getExpired_time();
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        s = s.trim();
        try {
            long v = Long.parseLong(s);
            // Numbers below 10^11 are read as epoch seconds and turned into ms (1234 becomes
            // 1234000); larger ones are already ms. Other text is parsed as a date in the device's
            // time zone, and anything unreadable gives 0, meaning no expiry.
            return v < 100000000000L ? v * 1000 : v;
        } catch (NumberFormatException ignored) {
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
