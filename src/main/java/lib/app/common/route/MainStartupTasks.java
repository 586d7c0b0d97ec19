/*
 * Static hooks the main screen calls at different moments. The class keeps no state and hands each
 * job to a shared component. The config reply goes through applyAppConfig into three stores that
 * are read elsewhere, so a failed request or a null reply leaves their earlier values untouched.
 */
package lib.app.common.route;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.evmebex.android.events.EventProfileMyMsg;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import lib.app.common.update.ApkUpdateManager;
import lib.app.util.CommunitySwitch;
import app.lib.base.SessionConfig;
import shared.core.base.ConfigManager;

/**
 * The main screen's startup work after login.
 * onLoginInit: the app config ("/config/app"): the community tab switch, the session settings and the
 * React Native pages.
 * onStart: the update check. onReady: the message badge. initWithAppContext: the notification
 * channels the pushes are posted in.
 */
public class MainStartupTasks {
    public static final String CHANNEL_MESSAGE = "message";
    public static final String CHANNEL_ORDER = "order";

    public static void onLoginInit(Activity activity) {
        // Errors are dropped, so nothing retries the fetch.
        ApiClient.post(null, "/config/app", ApiClient.params(), new TypeToken<Map<String, Object>>() {
        }.getType(), new ApiRequest<Map<String, Object>>(null, MainStartupTasks::applyAppConfig, error -> {
        }));
    }

    static void applyAppConfig(Map<String, Object> config) {
        if (config == null) {
            return;
        }
        Object community = config.get("community_switch");
        // Accepts the text "1", a number 1 (which Gson hands over as the double 1.0) or true. A
        // missing key or any other value turns the tab off.
        CommunitySwitch.getInstance().setEnabled(community != null
                && ("1".equals(String.valueOf(community)) || "1.0".equals(String.valueOf(community))
                || Boolean.TRUE.equals(community)));
        Object state = config.get(SessionConfig.KEY_STATE);
        Object region = config.get(SessionConfig.KEY_REGION);
        // Missing keys are passed on as null, not as the text "null" that String.valueOf would
        // give.
        SessionConfig.getInstance().update(state == null ? null : String.valueOf(state),
                region == null ? null : String.valueOf(region));
        Object rnPages = config.get("rn_config_list");
        // Without the key, the stored page list is kept as it was.
        if (rnPages != null) {
            ConfigManager.getInstance().update(String.valueOf(rnPages));
        }
    }

    public static void onStart(Activity activity) {
        ApkUpdateManager.getInstance().check(activity);
    }

    public static void onReady(Activity activity) {
        EventBus.getDefault().post(new EventProfileMyMsg());
    }

    public static void initWithAppContext(Context context) {
        // Notification channels exist only from Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Re-creating an existing channel id keeps the user's settings for it, so this can run on
        // each start.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_MESSAGE, "消息", NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ORDER, "订单", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
