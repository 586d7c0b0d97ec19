/*
 * Links Huawei HMS push to the IM server. startHWPush asks HMS for an AAID. On success, setToken()
 * fetches the push token on an IO thread and passes it to setToken(String). setToken(String) logs
 * the token, stores it under HWPushConfigKey.HWToken, turns push on and binds the token with
 * thirdPushBindDevice. registerHWPush later binds the stored token again, and on EMUI delToken
 * removes the token from HMS and from local storage.
 */
package com.evmebex.push.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.thirdpush.HWPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.log.IMLogger;
import com.evmebex.push.config.HWPushConfigKey;

public class HWPushBridgeImpl implements HWPushBridge {
    private HuaweiApiClient client;

    @Override
    public void registerHWPush(Context context) {
        // Nothing is bound until a token has been stored; a missing or empty value returns early.
        String token = IMConfigToolkit.getString(HWPushConfigKey.HWToken);
        if (StringUtils.isEmptyOrNullStr(token)){
            return;
        }

        HttpExecutor.getInstance().thirdPushBindDevice(token, b -> {
            if (b.booleanValue()) {
                LogUtils.e("HWPush bindDevice success");

            }
        });
    }

    @Override
    public void setToken(String token) {
        // A null or blank token is only logged and the earlier stored token is kept. This includes
        // the empty string the IO task substitutes for a null token.
        if (token != null && !token.isEmpty()) {
            IMLogger.i("CONNECT_INFO_PREFIX: ","=================================");
            IMLogger.i("CONNECT_INFO_PREFIX: ","HWPushService : " + token);
            IMLogger.i("CONNECT_INFO_PREFIX: ","=================================");
            FileLogUtils.add("IM_SERVER", "HWPushService : " + token);
            LogUtils.e("HWPushService reToken:" + token);
            IMConfigToolkit.putString(HWPushConfigKey.HWToken,token);
            // Push is switched on asynchronously, and the bind call below runs without waiting for
            // that to finish.
            HmsMessaging.getInstance(AppMaster.getInstance().getAppContext()).turnOnPush()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                        }
                    });
            HttpExecutor.getInstance().thirdPushBindDevice(token,b -> b.booleanValue());
        } else {
            LogUtils.e("HWPush no token");
        }
    }

    @Override
    public String getToken() {
        return IMConfigToolkit.getString(HWPushConfigKey.HWToken);
    }

    /**
     * Sets the HMS auto-init flag to the given value. Any exception from HMS is printed and
     * ignored.
     */
    public static void setAutoInitEnabled(boolean enable) {
        try {
            if (enable) {
                HmsMessaging.getInstance(AppMaster.getInstance().getAppContext()).setAutoInitEnabled(true);
            } else {
                HmsMessaging.getInstance(AppMaster.getInstance().getAppContext()).setAutoInitEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delToken(){
        if (Rom.isEmui()) {
            // The app id comes from the AGConnect config. getHWToken uses the same id and the
            // "HCM" scope, so this deletes the token obtained there.
            String appId = AGConnectServicesConfig.fromContext(AppMaster.getInstance().getAppContext()).getString("client/app_id");
            try {
                HmsInstanceId.getInstance(AppMaster.getInstance().getAppContext()).deleteToken(appId, "HCM");
            } catch (ApiException e) {
                e.printStackTrace();
            }
            // The stored token is cleared even when deleteToken throws, because the catch only
            // prints the error.
            IMConfigToolkit.remove(HWPushConfigKey.HWToken);
        }
    }

    @Override
    public void startHWPush(Context context) {
        LogUtils.e("HWPush turnOnPush Complete");
        // Fetching the token depends on the AAID lookup succeeding. On a failed lookup, or on a
        // ROM that is not EMUI, no token is ever fetched or bound.
        setAAID();
    }

    private void setAAID() {
        if (Rom.isEmui()) {
            Task<AAIDResult> idResult = HmsInstanceId.getInstance(AppMaster.getInstance().getAppContext()).getAAID();
            idResult.addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
                @Override
                public void onSuccess(AAIDResult aaidResult) {
                    LogUtils.e("HWPush getAAID success:" + aaidResult.getId());
                    setToken();
                }
            });
            idResult.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.e("HWPush getAAID failed:" + e);
                }
            });
        }
    }

    private void setToken(){
        // HMS getToken is a blocking call that must stay off the main thread, so it runs through
        // RxUtils.io. The result then goes to setToken(String) in onNext.
        RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
            @NonNull
            @Override
            public String doSth(Object... objects) {
                String token = getHWToken();
                // A null token is replaced with an empty string, which setToken(String) treats as
                // having no token.
                if (token == null) {
                    token = "";
                }
                return token;
            }

            @Override
            public void onNext(String values) {
                setToken(values);
            }
        });
    }

    /**
     * On EMUI this returns the token, or null if getToken throws. On other ROMs it returns an
     * empty string, which setToken(String) only logs.
     */
    private String getHWToken(){
        String token = null;

        if (Rom.isEmui()) {
            String appId = AGConnectServicesConfig.fromContext(AppMaster.getInstance().getAppContext()).getString("client/app_id");
            try {
                token = HmsInstanceId.getInstance(AppMaster.getInstance().getAppContext()).getToken(appId, "HCM");
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return token;
        }

        return "";
    }

    private void deleteAAID() {
        try {
            HmsInstanceId.getInstance(AppMaster.getInstance().getAppContext()).deleteAAID();
        } catch (Exception e) {
            LogUtils.e("HWPush deleteAAID failed." + e);
        }
    }

    @Override
    public void getState() {

    }
}
