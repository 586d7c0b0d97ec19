/*
 * Receives OPPO push SDK results and handles only registration. On a successful register it
 * forwards the registration ID to the OPPO bridge held by the HwTrackEvent singleton, and ignores
 * the other callbacks. The ID is not kept in this class, so it is lost if the bridge is not yet
 * set when the result arrives.
 */
package com.evmebex.push.component;

import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.evmebex.im.sdk.thirdpush.OppoPushBridge;

import common.app.push.manager.HwTrackEvent;

/**
 * 功能描述:OPPO推送消息回调类
 */
public class OppoMessageCallback implements ICallBackResultService {

    @Override
    public void onRegister(int responseCode, String registerID, String packageName, String miniPackageName) {
        // Only response code 0 counts as success; any other code, an empty ID or a null bridge
        // leaves the bridge unchanged.
        if (responseCode == 0) {
            OppoPushBridge pushBridge = HwTrackEvent.getInstance().getOppoPushBridge();
            if (!TextUtils.isEmpty(registerID) && pushBridge != null) pushBridge.setRegId(registerID);
        }
    }

    @Override
    public void onUnRegister(int responseCode, String packageName, String miniPackageName) {

    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }

    @Override
    public void onError(int errorCode, String message, String packageName, String miniProgramPkg) {

    }


}
