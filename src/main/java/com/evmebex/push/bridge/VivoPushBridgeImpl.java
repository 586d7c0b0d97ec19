/*
 * Links vivo push to the IM server. On devices where PushClient reports support, startVivoPush
 * turns push on. When the state callback reports 0, it queries the registration id and passes it
 * to setRegId. setRegId logs the id, stores it under VivoPushConfigKey.VivoRegId and binds it with
 * thirdPushBindDevice. getVivoRegId and clearVivoRegId read and remove the stored id.
 */
package com.evmebex.push.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.thirdpush.VivoPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.log.IMLogger;
import com.evmebex.push.config.VivoPushConfigKey;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.listener.IPushQueryActionListener;

public class VivoPushBridgeImpl implements VivoPushBridge {
    @Override
    public boolean isVivoPushEnabled(Context context) {
        return PushClient.getInstance(context).isSupport();
    }

    @Override
    public void setRegId(String regId) {
        // A null or empty id is only logged, so an id stored by an earlier run stays in place.
        if (regId != null && !regId.isEmpty()) {
            IMLogger.i("CONNECT_INFO_PREFIX: ", "=================================");
            IMLogger.i("CONNECT_INFO_PREFIX: ", "VivoPush  VivoMessageReceiver : " + regId);
            IMLogger.i("CONNECT_INFO_PREFIX: ", "=================================");
            FileLogUtils.add("IM_SERVER", "VivoPush  VivoMessageReceiver : " + regId);
            IMConfigToolkit.putString(VivoPushConfigKey.VivoRegId,regId);
            HttpExecutor.getInstance().thirdPushBindDevice(regId, b -> {
                if (b.booleanValue()) {
                    LogUtils.e("VivoPush  bindDevice success");
                }
            });
        } else {
            LogUtils.e("VivoPush No Token");
        }
    }

    @Override
    public void startVivoPush(Context context) {
        // Unsupported devices skip the whole sequence, and no id is stored or bound.
        if (isVivoPushEnabled(context)) {
            LogUtils.e("VivoPush turnOnPush Complete");
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // Only state 0 leads to the registration id query. Any other state is logged
                    // as a failure, and nothing is requested or stored.
                    if (state == 0) {
                        LogUtils.e("VivoPush turnOnPush Complete");
                        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                            @Override
                            public void onSuccess(String regId) {
                                // Blank ids are rejected here before setRegId, which checks again
                                // for null or empty.
                                if(null != regId && !TextUtils.isEmpty(regId)) {
                                    setRegId(regId);
                                }
                            }

                            @Override
                            public void onFail(Integer errorNum) {

                            }
                        });
                    } else {
                        LogUtils.e("VivoPush turnOnPush Failed");
                    }
                }
            });
        }
    }

    @Override
    public String getVivoRegId(){
        return IMConfigToolkit.getString(VivoPushConfigKey.VivoRegId);
    }

    @Override
    public void clearVivoRegId(){
        IMConfigToolkit.remove(VivoPushConfigKey.VivoRegId);
    }
}
