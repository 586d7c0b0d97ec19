// Stand-in for Honor Push SDK (Honor's own repository, not Maven Central). Honor's push service is
// on Honor devices only: supported only when the device maker is Honor; the switches are kept here.
package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private boolean notificationCenterOn;
    private boolean initialized;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("honor");
    }

    public void init(Context context, boolean autoInit) {
        initialized = true;
    }

    public boolean isInitialized() { return initialized; }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = true;
        if (callback != null) callback.onSuccess(null);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = false;
        if (callback != null) callback.onSuccess(null);
    }

    public boolean isNotificationCenterOn() { return notificationCenterOn; }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (callback != null) callback.onSuccess(null);
    }
}
