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
    public void onRegister(int i, String s, String s1, String s2) {
        // Only result code 0 counts as a successful registration. The id is then passed on only
        // when it is non-empty and the bridge exists. The other callbacks ignore their results.
        if (i == 0) {
            OppoPushBridge pushBridge = HwTrackEvent.getInstance().getOppoPushBridge();
            if (!TextUtils.isEmpty(s) && pushBridge != null) pushBridge.setRegId(s);
        }
    }

    @Override
    public void onUnRegister(int i, String s, String s1) {

    }

    @Override
    public void onSetPushTime(int i, String s) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {

    }

    @Override
    public void onError(int i, String s, String s1, String s2) {

    }


}
