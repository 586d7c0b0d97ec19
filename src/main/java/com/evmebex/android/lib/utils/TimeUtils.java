/*
 * Formats a millisecond time with a given format, counts whole units between two times, and checks
 * whether a formatted time falls on today's calendar day in the default time zone; each method
 * works on its own.
 */
package com.evmebex.android.lib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time conversions.
 */
public class TimeUtils {

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** (millis1 - millis2) in units of unitMillis (whole units). */
    public static long getTimeSpan(long millis1, long millis2, long unitMillis) {
        // Division truncates toward zero, so 150000 ms apart with a unit of 60000 gives 2, and
        // -150000 gives -2; a zero unit returns 0 instead of throwing.
        return unitMillis == 0 ? 0 : (millis1 - millis2) / unitMillis;
    }

    /** Whether the text, read with the format, is a time of today. */
    public static boolean isToday(String time, SimpleDateFormat format) {
        if (time == null || format == null) {
            return false;
        }
        try {
            Date d = format.parse(time);
            if (d == null) {
                return false;
            }
            Calendar a = Calendar.getInstance();
            a.setTime(d);
            Calendar b = Calendar.getInstance();
            // Year and day-of-year of the parsed time are compared with those of now, both in the
            // default Calendar zone, so the same day of another year is not today.
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            return false;
        }
    }
}
