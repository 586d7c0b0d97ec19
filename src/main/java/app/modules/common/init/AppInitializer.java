package app.modules.common.init;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.core.user.UserSession;

/**
 * Starts what may only run once the user agreed to the privacy terms: the SDKs (analytics) and
 * the app's background services. Each starts once per process; MyApplication calls both at start
 * when consent was given before, ReSplashActivity when the user agrees.
 */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private boolean sdkStarted;
    private boolean servicesStarted;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /** The analytics SDK, sending to the app's analytics address, bound to the logged-in user. */
    public synchronized void initSdk(Context context) {
        if (sdkStarted || context == null) {
            return;
        }
        sdkStarted = true;
        SAConfigOptions options = new SAConfigOptions(AppMaster.getInstance().getSensorsAddr());
        options.setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_START.eventValue
                | SensorsDataAPI.AutoTrackEventType.APP_END.eventValue);
        SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), options);
        if (UserSession.isLogin()) {
            SensorsDataAPI.sharedInstance().login(UserSession.getUserId());
        }
    }

    /** The app's background services. */
    public synchronized void initServices(Context context) {
        if (servicesStarted || context == null) {
            return;
        }
        servicesStarted = true;
    }

    public synchronized boolean isSdkStarted() {
        return sdkStarted;
    }

    public synchronized boolean isServicesStarted() {
        return servicesStarted;
    }
}
