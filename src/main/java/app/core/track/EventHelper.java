package app.core.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.core.user.UserSession;

/**
 * Analytics of the account: after a login, the analytics SDK counts the device's events for the
 * logged-in user.
 */
public final class EventHelper {

    private EventHelper() {
    }

    public static void onLogin() {
        String userId = UserSession.getUserId();
        if (userId != null && !userId.isEmpty()) {
            SensorsDataAPI.sharedInstance().login(userId);
        }
    }
}
