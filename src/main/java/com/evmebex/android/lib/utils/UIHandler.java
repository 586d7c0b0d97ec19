package com.evmebex.android.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler: get() is shared, create() gives a new one (its callbacks can be
 * removed without touching others), run() posts to the main thread or runs at once when already on it.
 */
public class UIHandler extends Handler {

    private static volatile UIHandler sHandler;

    private UIHandler() {
        super(Looper.getMainLooper());
    }

    public static UIHandler get() {
        if (sHandler == null) {
            synchronized (UIHandler.class) {
                if (sHandler == null) {
                    sHandler = new UIHandler();
                }
            }
        }
        return sHandler;
    }

    public static UIHandler create() {
        return new UIHandler();
    }

    public static void run(Runnable r) {
        if (r == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            get().post(r);
        }
    }

    public static void run(Runnable r, long delayMillis) {
        if (r != null) {
            get().postDelayed(r, delayMillis);
        }
    }
}
