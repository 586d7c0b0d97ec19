/*
 * Links the Honor push SDK to the IM server. Tokens are stored in IMConfigToolkit under
 * HONORPushConfigKey.HONORToken and registered with the server through thirdPushBindDevice.
 * setToken saves a new token, turns on the notification centre and binds the token.
 * registerHONORPush binds the saved token again, and delToken undoes the setup on Honor ROMs.
 */
package com.evmebex.push.bridge;

import android.content.Context;

import com.hihonor.push.sdk.HonorPushClient;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.thirdpush.HONORPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.log.IMLogger;
import com.evmebex.push.config.HONORPushConfigKey;

public class HONORPushBridgeImpl implements HONORPushBridge {
    @Override
    public void registerHONORPush(Context context) {
        // Nothing is bound until setToken has stored a token; a missing or empty value returns
        // early.
        String token = IMConfigToolkit.getString(HONORPushConfigKey.HONORToken);
        if (StringUtils.isEmptyOrNullStr(token)){
            return;
        }

        HttpExecutor.getInstance().thirdPushBindDevice(token, b -> {
            if (b.booleanValue()) {
                // The bind result only leads to a log line; a failed bind is not retried here.
                LogUtils.e("HONORPush bindDevice success");

            }
        });
    }

    @Override
    public void setToken(String token) {
        // A null or empty token is only logged, and any token stored earlier stays in place.
        if (token != null && !token.isEmpty()) {
            IMLogger.i("CONNECT_INFO_PREFIX: ","=================================");
            IMLogger.i("CONNECT_INFO_PREFIX: ","HONORPushService : " + token);
            IMLogger.i("CONNECT_INFO_PREFIX: ","=================================");
            IMConfigToolkit.putString(HONORPushConfigKey.HONORToken,token);
            HonorPushClient.getInstance().turnOnNotificationCenter(null);
            // The callback ignores the bind result; the token is already saved whether or not
            // binding succeeds.
            HttpExecutor.getInstance().thirdPushBindDevice(token,aBoolean ->{});
        } else {
            LogUtils.e("HONORPush no token");
        }
    }

    @Override
    public String getToken() {
        return IMConfigToolkit.getString(HONORPushConfigKey.HONORToken);
    }

    public static void setAutoInitEnabled(boolean enable) {
        // Initialises the Honor client only on an Honor ROM where the SDK reports that the device
        // supports Honor push; elsewhere the call does nothing.
        if (Rom.isHonor()) {
            Context context = AppMaster.getInstance().getAppContext();
            if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                HonorPushClient.getInstance().init(context, true);
            }
        }
    }

    @Override
    public void delToken() {
        // Only on an Honor ROM does this delete the SDK token, switch off the notification centre
        // and forget the stored token. On other ROMs the stored value is kept.
        if (Rom.isHonor()) {
            HonorPushClient.getInstance().deletePushToken(null);
            HonorPushClient.getInstance().turnOffNotificationCenter(null);
            IMConfigToolkit.remove(HONORPushConfigKey.HONORToken);
        }
    }

    @Override
    public void startHONORPush(Context context) {
        LogUtils.e("HONORPush turnOnPush Complete");
    }

    @Override
    public void getState() {

    }
}
