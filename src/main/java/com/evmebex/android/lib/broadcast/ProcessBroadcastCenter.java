/*
 * Sends broadcasts meant for every process of this app and registers context receivers for them.
 * Builder.broadcast(context) pins the intent to the sender's package, and registerReceiver picks
 * its registration call by API level. A null context, receiver or action list makes either side do
 * nothing beyond a log.
 */
package com.evmebex.android.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * Broadcasts that cross the app's processes (services run in their own): sent as system
 * broadcasts limited to this package, received by receivers registered on a context.
 */
public class ProcessBroadcastCenter {

    private static final ProcessBroadcastCenter INSTANCE = new ProcessBroadcastCenter();

    public static ProcessBroadcastCenter getInstance() {
        return INSTANCE;
    }

    public static class Builder extends BroadcastIntent<Builder> {
        public void broadcast(Context context) {
            if (context == null) {
                LogUtils.e("ProcessBroadcastCenter", "no context for " + intent.getAction());
                return;
            }
            // Limiting the intent to the package keeps it inside this app while still reaching the
            // app's other processes.
            Intent i = getIntent();
            i.setPackage(context.getPackageName());
            context.sendBroadcast(i);
        }
    }

    public Builder action(String action) {
        return new Builder().action(action);
    }

    public Builder intent(android.content.Intent intent) {
        return new Builder().intent(intent);
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, String... actions) {
        if (context == null || receiver == null || actions == null || actions.length == 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String a : actions) {
            if (a != null) {
                filter.addAction(a);
            }
        }
        // From API 33 the receiver is registered as not exported, so it only gets broadcasts from
        // this app (any of its processes) or the system.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver it does not
        // hold, so unregistering twice only logs.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.e("ProcessBroadcastCenter", "not registered: " + receiver);
        }
    }
}
