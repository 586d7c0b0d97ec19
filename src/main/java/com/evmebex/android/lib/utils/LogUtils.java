/*
 * Sends messages to logcat under one shared tag or a caller's tag, all behind a single static
 * switch. When the switch is off, every call returns at once, and the Message overloads never call
 * get(), so building the text costs nothing.
 */
package com.evmebex.android.lib.utils;

import android.util.Log;

/**
 * Logcat wrapper with a default tag. Lazy messages (a Supplier) are built only when logging is on.
 */
public class LogUtils {

    public static final String TAG = "LYG";
    private static boolean enabled = true;

    /**
     * A lambda passed to e, i or d lands on these overloads rather than the Object ones, because
     * Object is not a functional interface; a null Message is skipped.
     */
    public interface Message {
        String get();
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing.
     */
    private static String str(Object msg) {
        return String.valueOf(msg);
    }

    public static void e(Object msg) {
        if (enabled) Log.e(TAG, str(msg));
    }

    public static void e(Message msg) {
        if (enabled && msg != null) Log.e(TAG, msg.get());
    }

    public static void i(Message msg) {
        if (enabled && msg != null) Log.i(TAG, msg.get());
    }

    public static void e(String tag, Object msg) {
        if (enabled) Log.e(tag, str(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, msg, t);
    }

    public static void d(Object msg) {
        if (enabled) Log.d(TAG, str(msg));
    }

    public static void d(Message msg) {
        if (enabled && msg != null) Log.d(TAG, msg.get());
    }

    public static void d(String tag, Object msg) {
        if (enabled) Log.d(tag, str(msg));
    }

    public static void i(Object msg) {
        if (enabled) Log.i(TAG, str(msg));
    }

    public static void i(String tag, Object msg) {
        if (enabled) Log.i(tag, str(msg));
    }

    public static void w(Object msg) {
        if (enabled) Log.w(TAG, str(msg));
    }

    public static void w(String tag, Object msg) {
        if (enabled) Log.w(tag, str(msg));
    }

    /** Short-lived debug output (system out). */
    public static void s(Object msg) {
        if (enabled) System.out.println(str(msg));
    }

    /**
     * Logs the throwable with its stack trace, using its message (which may be null) as the text.
     */
    public static void showException(Throwable e) {
        if (enabled && e != null) Log.e(TAG, e.getMessage(), e);
    }
}
