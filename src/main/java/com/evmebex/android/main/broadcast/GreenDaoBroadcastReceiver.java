package com.evmebex.android.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evmebex.android.events.EventProfileMyMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Local broadcasts of the message database (ACTION_DATA_CHANGED: rows of conversations or unread
 * counts were written): the message badge is counted again.
 */
public class GreenDaoBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_DATA_CHANGED = "com.evmebex.greendao.ACTION_DATA_CHANGED";

    public IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_DATA_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_DATA_CHANGED.equals(intent.getAction())) {
            EventBus.getDefault().post(new EventProfileMyMsg());
        }
    }
}
