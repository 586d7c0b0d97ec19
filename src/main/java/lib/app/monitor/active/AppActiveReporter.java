package lib.app.monitor.active;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;

/**
 * Reports the signed-in user as active today ("/app/active"), once a day: the day of the last
 * report is kept per user, and a failed report is tried again on the next call.
 */
public class AppActiveReporter {

    public static void report() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        final String key = "app_active_day_" + UserSession.getUserId();
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(SPHelper.readString(key, ""))) {
            return;
        }
        ApiClient.post(null, "/app/active", ApiClient.params("day", today,
                "version", AppMaster.getInstance().getVersionName()), null,
                new ApiRequest<Object>(null, data -> SPHelper.write(key, today), error -> {
                }));
    }
}
