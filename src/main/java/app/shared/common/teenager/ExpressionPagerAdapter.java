package app.shared.common.teenager;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib.app.common.route.RnPageLauncher;

/**
 * Teenager mode: whether it is on (SP_TEENAGER_STATUS 1, set by the React Native pages), and its
 * limits: no use from 22:00 to 6:00 and at most 40 minutes a day. isCheckPassed counts the time
 * of use between its calls (the time service calls it every few minutes) and says whether the app
 * may still be used; showCheck opens the password check page once it may not. open shows the
 * teenager mode page.
 */
public final class ExpressionPagerAdapter {
    public static final String KEY_STATUS = "SP_TEENAGER_STATUS";
    static final String KEY_DAY = "SP_TEENAGER_USE_DAY";
    static final String KEY_USED = "SP_TEENAGER_USED_MS";
    static final String KEY_LAST = "SP_TEENAGER_LAST_TICK";
    static final long DAILY_LIMIT_MS = 40L * 60L * 1000L;
    /** A gap longer than this between two calls is not counted as use (the app was closed). */
    static final long MAX_TICK_MS = 6L * 60L * 1000L;
    static final String ROUTE = "TeenagerPattern";

    private ExpressionPagerAdapter() {
    }

    public static boolean isTeenagerMode() {
        return SPHelper.readInt(KEY_STATUS, 0) == 1;
    }

    public static synchronized boolean isCheckPassed() {
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        long used = today.equals(SPHelper.readString(KEY_DAY)) ? SPHelper.readLong(KEY_USED, 0L) : 0L;
        long last = SPHelper.readLong(KEY_LAST, 0L);
        if (last > 0 && now > last && now - last <= MAX_TICK_MS) {
            used += now - last;
        }
        SPHelper.write(KEY_DAY, today);
        SPHelper.write(KEY_USED, used);
        SPHelper.write(KEY_LAST, now);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        boolean curfew = hour >= 22 || hour < 6;
        return !curfew && used < DAILY_LIMIT_MS;
    }

    /** Opens the check (the teenager password) over the top screen. */
    public static void showCheck(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getAppManager().topActivity();
        if (activity != null && !activity.isFinishing()) {
            RnPageLauncher.open(activity, "{\"type\":\"check\"}", ROUTE);
        }
    }

    /** Opens the teenager mode page (turn it on or off). */
    public static void open(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            RnPageLauncher.open(activity, "{\"type\":\"open\"}", ROUTE);
        }
    }
}
