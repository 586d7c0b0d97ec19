// Stand-in for OPPO HeyTap MSP push SDK (vendor aar, not Maven Central). The HeyTap service is on
// OPPO/realme/OnePlus devices only: supported there; register issues this app's reg id (random, kept
// in the app's preferences) to the callback, as the service would.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Locale;
import java.util.UUID;

public class HeytapPushManager {
    private static Context sContext;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (!isSupportPush(context)) {
            if (callback != null) callback.onRegister(-1, null, context.getPackageName(), null);
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("heytap_push_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("reg_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", id).apply();
        }
        if (callback != null) callback.onRegister(0, id, context.getPackageName(), null);
    }

    public static void unRegister() {
        if (sContext != null) {
            sContext.getSharedPreferences("heytap_push_standin", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
