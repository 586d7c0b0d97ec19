/*
 * A single shared logger that sends messages to LogUtils under the tag Prometheus, so the LogUtils
 * switch also silences it. error(Throwable) logs the throwable's toString with its stack trace.
 */
package com.evmebex.android.lib.utils;

/**
 * The animation players' log (Prometheus.INSTANCE.log / error).
 */
public final class Prometheus {

    public static final Prometheus INSTANCE = new Prometheus();
    private static final String TAG = "Prometheus";

    private Prometheus() {
    }

    public void log(String msg) {
        LogUtils.i(TAG, msg);
    }

    public void error(String msg) {
        LogUtils.e(TAG, msg);
    }

    public void error(Throwable t) {
        LogUtils.e(TAG, String.valueOf(t), t);
    }

    public void error(String msg, Throwable t) {
        LogUtils.e(TAG, msg, t);
    }
}
