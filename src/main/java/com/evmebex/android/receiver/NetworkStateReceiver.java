package com.evmebex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evmebex.android.events.EventTcpReconnect;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows connectivity for the main screen: when the network goes the user is told; when it
 * comes back the IM connection is checked again (EventTcpReconnect, handled by MainActivity).
 * Only changes count: the first broadcast after registering (the sticky current state) just
 * records it.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean now = DeviceUtils.isNetWorkConnected(context);
        Boolean before = connected;
        connected = now;
        if (before == null || before == now) {
            return;
        }
        if (now) {
            EventBus.getDefault().post(new EventTcpReconnect());
        } else {
            ToastUtil.s("网络连接已断开，请检查网络设置");
        }
    }
}
