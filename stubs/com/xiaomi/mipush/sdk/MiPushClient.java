// Stand-in for Xiaomi MiPush SDK (vendor jar, not Maven Central): commands and the local
// notification type (sound/vibrate/lights flags), kept in the app's preferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    private MiPushClient() {
    }

    public static void setLocalNotificationType(Context context, int type) {
        context.getApplicationContext().getSharedPreferences("mipush_standin", Context.MODE_PRIVATE)
                .edit().putInt("notification_type", type).apply();
    }

    public static void clearLocalNotificationType(Context context) {
        context.getApplicationContext().getSharedPreferences("mipush_standin", Context.MODE_PRIVATE)
                .edit().remove("notification_type").apply();
    }
}
