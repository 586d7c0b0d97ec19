/*
 * Handles any non-null broadcast. It checks whether the app's own process is running and, only
 * when it is not, starts the main activity, passing on the broadcast's "notification_bundle"
 * extra. While the app is running, the broadcast is ignored.
 */
package com.evmebex.android.im.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmebex.android.lib.app.AppMaster;

import core.modules.system.GiftSendPrecheck;

public class NotificationReceiver extends BroadcastReceiver {

  @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        if (!GiftSendPrecheck.isAppRunning(context, AppMaster.getInstance().getApplicationId())) {
            Intent alarmIntent = new Intent();
            alarmIntent.setClassName(context, "com.evmebex.android.main.activity.MainActivity");
            // A new-task flag is required because a receiver's Context is not an Activity.
            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.putExtra("notification_bundle", intent.getBundleExtra("notification_bundle"));
            context.startActivity(alarmIntent);
        }

    }

}
