package app.core.play.order.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The service time of an order as the order pop-ups show it, e.g. "12-16 20:00~12-16 21:00".
 */
public final class ServiceTimeFormatter {
    private ServiceTimeFormatter() {
    }

    /** From startMillis to endMillis; an end before the start shows the start only. */
    public static CharSequence formatRange(long startMillis, long endMillis) {
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        String start = f.format(new Date(startMillis));
        if (endMillis <= startMillis) {
            return start;
        }
        return start + "~" + f.format(new Date(endMillis));
    }
}
