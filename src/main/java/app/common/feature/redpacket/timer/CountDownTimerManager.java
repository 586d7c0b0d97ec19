package app.common.feature.redpacket.timer;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import app.common.feature.redpacket.listener.CountDownCallback;

/**
 * The room's pendant countdowns, one per key (a new start of a key replaces its countdown): each
 * ticks every second on the main thread until its seconds have run out.
 */
public final class CountDownTimerManager {
    private static final CountDownTimerManager INSTANCE = new CountDownTimerManager();
    private final Map<Integer, CountDownTimer> timers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private CountDownTimerManager() {
    }

    public static CountDownTimerManager getInstance() {
        return INSTANCE;
    }

    public void start(int key, long seconds, CountDownCallback callback) {
        schedule(key, 1000L, seconds, false, callback);
    }

    public void cancel(int key) {
        CountDownTimer timer = timers.remove(key);
        if (timer != null) {
            timer.cancel();
        }
    }

    private static final int KEY_ROUND = 100;
    private static final int KEY_END = 101;
    private static final int KEY_JOIN = 102;

    /** The pendant's countdown of seconds (ticks give the seconds left), replacing the one running. */
    public void startCountDown(long intervalMillis, long seconds, CountDownCallback callback) {
        startSeconds(KEY_ROUND, intervalMillis, seconds, callback);
    }

    /** A raffle packet's join time; when it ends the callback is told. */
    public void startJoinCountDown(long intervalMillis, long seconds, CountDownCallback callback) {
        startSeconds(KEY_JOIN, intervalMillis, seconds, callback);
    }

    /** The current packet's round ends after seconds: then the next packet is shown. */
    public void startEndCountDown(long intervalMillis, long seconds) {
        startSeconds(KEY_END, intervalMillis, seconds, new CountDownCallback() {
            @Override
            public void onTick(long leftSeconds) {
            }

            @Override
            public void finish() {
                app.common.feature.redpacket.core.manager.RedPacketManager.getInstance().nextRedPacket();
            }
        });
    }

    private void startSeconds(int key, long intervalMillis, long seconds, CountDownCallback callback) {
        schedule(key, Math.max(1, intervalMillis), seconds, true, callback);
    }

    /** Replaces the timer under key; ticks give the milliseconds left, or the seconds left (rounded up). */
    private void schedule(int key, long intervalMillis, long seconds, boolean tickSeconds, CountDownCallback callback) {
        main.post(() -> {
            cancel(key);
            CountDownTimer timer = new CountDownTimer(Math.max(0, seconds) * 1000L, intervalMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (callback != null) {
                        callback.onTick(tickSeconds ? (millisUntilFinished + 999) / 1000 : millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    timers.remove(key);
                    if (callback != null) {
                        callback.finish();
                    }
                }
            };
            timers.put(key, timer);
            timer.start();
        });
    }

    public void cancelAll() {
        main.post(() -> {
            for (CountDownTimer t : timers.values()) {
                t.cancel();
            }
            timers.clear();
        });
    }
}
