package com.evmebex.push.bridge;

import android.content.Context;

import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.thirdpush.OppoPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.log.IMLogger;
import com.evmebex.push.component.OppoMessageCallback;
import com.evmebex.push.config.OppoPushConfigKey;
import com.heytap.msp.push.HeytapPushManager;

/**
 * OPPO (HeyTap) push bridge, like the vivo one: registering with HeyTap gives the reg id through
 * OppoMessageCallback, which hands it to setRegId; the id is kept under OppoPushConfigKey.OppoRegId
 * and bound to the IM server.
 */
public class OppoPushBridgeImpl implements OppoPushBridge {
    /** The app's HeyTap key and secret come from the app's build settings (none in this build). */
    private static final String APP_KEY = "";
    private static final String APP_SECRET = "";

    @Override
    public boolean isOppoPushEnabled(Context context) {
        return HeytapPushManager.isSupportPush(context);
    }

    @Override
    public void setRegId(String regId) {
        if (regId != null && !regId.isEmpty()) {
            IMLogger.i("CONNECT_INFO_PREFIX: ", "OppoPush  OppoMessageCallback : " + regId);
            FileLogUtils.add("IM_SERVER", "OppoPush  OppoMessageCallback : " + regId);
            IMConfigToolkit.putString(OppoPushConfigKey.OppoRegId, regId);
            HttpExecutor.getInstance().thirdPushBindDevice(regId, b -> {
                if (b.booleanValue()) {
                    LogUtils.e("OppoPush  bindDevice success");
                }
            });
        } else {
            LogUtils.e("OppoPush No Token");
        }
    }

    @Override
    public void startOppoPush(Context context) {
        if (isOppoPushEnabled(context)) {
            HeytapPushManager.init(context, false);
            HeytapPushManager.register(context, APP_KEY, APP_SECRET, new OppoMessageCallback());
        }
    }

    @Override
    public String getOppoRegId() {
        return IMConfigToolkit.getString(OppoPushConfigKey.OppoRegId);
    }

    @Override
    public void clearOppoRegId() {
        IMConfigToolkit.remove(OppoPushConfigKey.OppoRegId);
    }
}
