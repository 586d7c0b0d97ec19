// Stand-in for vivo Push SDK (vendor jar, not Maven Central). vivo's push service is on vivo devices
// only: supported when the device maker is vivo; then it issues this app's reg id (random, kept in
// the app's preferences), as the vivo service would.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.push.listener.IPushQueryActionListener;

import java.util.UUID;

public class PushClient {
    private final SharedPreferences prefs;

    private PushClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = isSupport() ? 0 : 101;
        if (state == 0) prefs.edit().putBoolean("on", true).apply();
        if (listener != null) listener.onStateChanged(state);
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (!isSupport() || !prefs.getBoolean("on", false)) {
            if (listener != null) listener.onFail(101);
            return;
        }
        String id = prefs.getString("reg_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", id).apply();
        }
        if (listener != null) listener.onSuccess(id);
    }
}
