package com.evmebex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * Base receiver of the app's broadcasts (BroadcastCenter / ProcessBroadcastCenter): subclasses
 * call super.onReceive and then handle the action.
 */
public class CommonBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            LogUtils.d("CommonBroadcast", getClass().getName() + " <- " + intent.getAction());
        }
    }
}
