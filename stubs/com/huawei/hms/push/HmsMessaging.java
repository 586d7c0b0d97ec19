// Stand-in for Huawei HMS Core push messaging (Huawei's own repository, not Maven Central): the
// on/off switches of the push channel, kept in the app's preferences.
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private final SharedPreferences prefs;

    private HmsMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_push_standin", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        prefs.edit().putBoolean("push_on", true).apply();
        return Task.forResult(null);
    }

    public Task<Void> turnOffPush() {
        prefs.edit().putBoolean("push_on", false).apply();
        return Task.forResult(null);
    }

    public void setAutoInitEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_init", enabled).apply();
    }

    public boolean isAutoInitEnabled() {
        return prefs.getBoolean("auto_init", false);
    }
}
