package com.evmebex.android.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small time helpers for files and cool-downs.
 */
public class DateUtils {

    /** Milliseconds from lastTime to currentTime (never negative). */
    public static long cdLongTime(long lastTime, long currentTime) {
        return Math.max(0, currentTime - lastTime);
    }

    /** Seconds from the given time (milliseconds) to now. */
    public static int dateDiffer(long millis) {
        return (int) ((System.currentTimeMillis() - millis) / 1000L);
    }

    /** A file name from a prefix and the current time, e.g. "IMG_20240101_120000". */
    public static String getCreateFileName(String prefix) {
        return (prefix == null ? "" : prefix) + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }
}
