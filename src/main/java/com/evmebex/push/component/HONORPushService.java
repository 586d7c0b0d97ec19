/*
 * Receives Honor push callbacks: an incoming data message is only logged, while a refreshed
 * non-empty token is passed to the Honor bridge held by the HwTrackEvent singleton. The token is
 * not stored here, so it reaches the rest of the app only if that bridge exists when the callback
 * fires.
 */
package com.evmebex.push.component;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.thirdpush.HONORPushBridge;

import common.app.push.manager.HwTrackEvent;

public class HONORPushService extends HonorMessageService {

    private static final String TAG = "HONORPush";

    private static final String HONORPush_ACTION = "com.hihonor.push.action.MESSAGING_EVENT";


    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        LogUtils.e("HONORPush onMessageReceived is called");

        if (null == message) {
            LogUtils.e("HONORPush Received message entity is null!");
            return;
        }
        // 获取消息内容
        LogUtils.e("HONORPush getCollapseKey: " + message.toString());

    }

    @Override
    public void onNewToken(String token) {
        LogUtils.e("HONORPush received refresh token:" + token);

        if (!TextUtils.isEmpty(token)) {
            // With no bridge registered yet the token is dropped and not retried here.
            HONORPushBridge pushBridge = HwTrackEvent.getInstance().getHonorPushBridge();
            if (pushBridge != null) pushBridge.setToken(token);
        }
    }


}
