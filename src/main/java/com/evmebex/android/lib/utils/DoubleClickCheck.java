package com.evmebex.android.lib.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a tap within the interval after the last accepted one is a double click.
 */
public class DoubleClickCheck {

    public static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    public interface OnCheck {
        void onChecked(Boolean canClick);
    }

    /**
     * True when the last accepted tap was less than interval ms ago; otherwise records this tap. A
     * second check within the same tap (the same instant: a handler whose steps each check) passes.
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime > 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL);
    }

    public static boolean isDoubleClick(long interval) {
        return isFastDoubleClick(interval);
    }

    public static boolean isDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL);
    }

    /** Tells the callback whether this tap may go on (true) or is a repeat (false). */
    public static void check(long interval, OnCheck callback) {
        boolean can = !isFastDoubleClick(interval);
        if (callback != null) {
            callback.onChecked(can);
        }
    }

    public static void check(OnCheck callback) {
        check(DEFAULT_INTERVAL, callback);
    }

    static synchronized void reset() {
        lastClickTime = 0;
    }
}
