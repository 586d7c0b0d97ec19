/*
 * Links Xiaomi push to the IM server, using a registration id stored under
 * MiPushConfigKey.MiRegId. Both registerMiPush and startMiPush bind the stored id with
 * thirdPushBindDevice; registerMiPush also requires a non-null context and MiuiPushHelper
 * reporting push as enabled. The other methods clear the stored id, or set and clear the local
 * notification type through MiPushClient.
 */
package com.evmebex.push.bridge;

import android.content.Context;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.thirdpush.MiPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.push.config.MiPushConfigKey;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.core.push.xiaomi.MiuiPushHelper;

public class MiPushBridgeImpl implements MiPushBridge {
    @Override
    public boolean registerMiPush(Context context) {
        LogUtils.e("MiPush registerMiPush=" + context);
        // A null context or disabled push skips binding. The method returns true in every case, so
        // the result does not show whether a bind happened.
        if (null != context && isMIUIPushEnabled(context)) {
            String miRegId = getMiRegId();
            if (null != miRegId && !miRegId.isEmpty()) {
                HttpExecutor.getInstance().thirdPushBindDevice(miRegId, b -> {
                    if (b.booleanValue()) {
                        LogUtils.e("MiPush bindDevice success");
                    }
                });
                LogUtils.e("MiPushBridgeImpl", "registerMiPush:" + miRegId);
            }
        }
        return true;
    }

    @Override
    public void startMiPush(Context context) {
        LogUtils.e("miPush turnOnPush Complete");
        String miRegId = getMiRegId();
        // Unlike registerMiPush, there is no context or enablement check here; a non-empty stored
        // id is enough to bind.
        if (null != miRegId && !miRegId.isEmpty()) {
            HttpExecutor.getInstance().thirdPushBindDevice(miRegId, b -> {
                if (b.booleanValue()) {
                    LogUtils.e("MiPush bindDevice success");
                }
            });
            LogUtils.e("MiPushBridgeImpl", "startMiPush:" + miRegId);
        }

    }

    @Override
    public String getMiRegId() {
        return IMConfigToolkit.getString(MiPushConfigKey.MiRegId);
    }

    @Override
    public void clearMiRegId(){
        IMConfigToolkit.remove(MiPushConfigKey.MiRegId);
    }

    @Override
    public boolean isMIUIPushEnabled(Context context) {
        return MiuiPushHelper.isPushEnabled(context);
    }

    @Override
    public void setMiNotificationType(Context context) {
        // The notification type passed to MiPushClient is the one MiuiPushHelper reports for this
        // context.
        MiPushClient.setLocalNotificationType(context, MiuiPushHelper.getNotificationType(context));
    }

    @Override
    public void clearMiNotificationType(Context context) {
        MiPushClient.clearLocalNotificationType(context);
    }
}
