package lib.app.stats;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.core.user.UserSession;

/**
 * Ties the analytics events sent from now on to the signed-in user.
 */
public class StatsManager {

    public static void init() {
        String userId = UserSession.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            SensorsDataAPI.sharedInstance().login(userId);
        }
    }
}
