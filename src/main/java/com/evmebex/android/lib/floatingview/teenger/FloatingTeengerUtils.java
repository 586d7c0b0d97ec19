package com.evmebex.android.lib.floatingview.teenger;

import com.evmebex.android.lib.mmkv.USPHelper;

import java.util.Calendar;

/**
 * The teen-mode reminder is shown at most once a day: TeenagerFloatView stores the (server) time
 * it was answered under "TeenagerDialogShowed_EveryDay" in the user's preferences.
 */
public class FloatingTeengerUtils {

    public static final String KEY = "TeenagerDialogShowed_EveryDay";

    /** Whether the reminder was already answered today. */
    public static boolean isTeenagerDialogShowed() {
        long stored = USPHelper.readLong(KEY, 0L);
        if (stored <= 0) {
            return false;
        }
        long millis = stored < 100000000000L ? stored * 1000L : stored;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
