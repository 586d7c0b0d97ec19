package com.evmebex.android.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times and their display. Timestamps in milliseconds unless a method says otherwise.
 */
public class DateUtil {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The current time in seconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Seconds from the given time (milliseconds) to now. */
    public static long differTime(long millis) {
        return (System.currentTimeMillis() - millis) / 1000L;
    }

    public static String getCurrTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getNowString(String pattern) {
        return getCurrTime(pattern);
    }

    public static String getSystemData() {
        return getCurrTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** "mm:ss" of a duration in milliseconds. */
    public static String formatmmss(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** "HH:mm:ss" of a duration in milliseconds. */
    public static String formatHHmmss(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /** A duration in milliseconds as "H:mm:ss" from an hour up, else "mm:ss". */
    public static String formatHHmmssSimple(long millis) {
        long s = Math.max(0, millis / 1000);
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60) : formatmmss(millis);
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    /** "yyyy-MM-dd HH:mm" of a time in seconds or milliseconds. */
    public static String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(toMillis(time)));
    }

    public static String getDateString(long time) {
        return getDateString(time, 0);
    }

    /**
     * A time (seconds or milliseconds) for lists: style 0 "yyyy-MM-dd HH:mm", 1 "MM-dd HH:mm",
     * 2 "HH:mm", 3 "yyyy-MM-dd".
     */
    public static String getDateString(long time, int style) {
        String p;
        switch (style) {
            case 1: p = "MM-dd HH:mm"; break;
            case 2: p = "HH:mm"; break;
            case 3: p = "yyyy-MM-dd"; break;
            default: p = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /** A message time: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getTimestampString(long time) {
        long millis = toMillis(time);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String p;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            p = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            p = "MM-dd HH:mm";
        } else {
            p = "HH:mm";
        }
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(millis));
    }
}
