/*
 * Runs the IM connection as a foreground service that shows an ongoing notification under id 2457
 * on the "im" channel. Creation, unbinding and destruction each wipe the stored connection-state
 * keys through IMConfigToolkit. Destruction also stops IMControlManager and disconnects
 * IMServiceConnector. Each start command reaches onStart through the base onStartCommand, and
 * onStart launches the nested WakeService. That helper enters the foreground under the same id,
 * cancels that id and stops itself.
 */
package com.evmebex.im.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.im.sdk.R;
import com.evmebex.im.sdk.core.manager.IMControlManager;
import com.evmebex.im.sdk.util.IMConfigKey;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.log.IMLogger;

import imlib.internal.core.base.binder.UserState;
import imlib.internal.core.base.connector.IMServiceConnector;

public class IMPushService extends Service {


    /**
     * Delegates to buildNotification; WakeService uses it for its own foreground call.
     */
    public static Notification getNotification2() {
        return buildNotification();
    }

    public IMPushService() {
    }

    /**
     * On Android O and later a notification can only post to a channel that exists, so the "im"
     * channel is created on every call, at low importance with lights and vibration off. Creating
     * an existing channel again does not reset its importance. If the NotificationManager is null,
     * the channel step is skipped but the notification is still built.
     */
    public static Notification buildNotification() {
        IMLogger.d("PUSH_SERVICE_PREFIX: ", "Build IM Notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) AppMaster.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                NotificationChannel mChannel = new NotificationChannel("im", ResUtil.getString(R.string.im_name), NotificationManager.IMPORTANCE_LOW);
                mChannel.setDescription(ResUtil.getString(R.string.im_name));
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                nm.createNotificationChannel(mChannel);
            }
        }
        Notification notification = new NotificationCompat.Builder(AppMaster.getInstance().getAppContext(), "im")
                .setSmallIcon(R.drawable.ic_notification_im)
                .setAutoCancel(true)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentTitle(ResUtil.getString(R.string.im_name))
                .setContentText(ResUtil.getString(R.string.im_running))
                .build();
        return notification;
    }

    /**
     * Deletes eight connection and sequence keys, so later reads through IMConfigToolkit find no
     * row and return null or the caller's default.
     */
    public final void clearConfig() {
        IMConfigToolkit.remove(IMConfigKey.UserLoginMessageSeq);
        IMConfigToolkit.remove(IMConfigKey.LoggedIn);
        IMConfigToolkit.remove(IMConfigKey.Connecting);
        IMConfigToolkit.remove(IMConfigKey.Connected);
        IMConfigToolkit.remove(IMConfigKey.Destroyed);
        IMConfigToolkit.remove(IMConfigKey.Stopped);
        IMConfigToolkit.remove(IMConfigKey.Conflicted);
        IMConfigToolkit.remove(IMConfigKey.LastMessageSeq);
    }


    public final void startWakeService() {
        Intent wakeIntent = new Intent(this, WakeService.class);
        startService(wakeIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new UserState();
    }

    @Override
    public void onCreate() {
        IMLogger.d("PUSH_SERVICE_PREFIX: ", "IMPushService onCreate");
        FileLogUtils.add("IM_SERVER","IMPushService onCreate");
        // Wipes connection flags left from any earlier run before the service enters the
        // foreground.
        clearConfig();
        LogUtils.e("startForeground(NOTIFICATION_ID, getNotification());=================>");
        // Id 2457 is shared with WakeService, which cancels that id.
        startForeground(2457, buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation calls onStart, and onStart is what launches WakeService on each
        // start command.
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        IMLogger.d("PUSH_SERVICE_PREFIX: ", "IMPushService onDestroy");
        FileLogUtils.add("IM_SERVER","IMPushService onDestroy");
        // Teardown order: stored flags first, then the control manager, then the connector, and
        // last the foreground notification.
        clearConfig();
        IMControlManager.getInstance().stop();
        IMServiceConnector.getInstance().disconnect();
        try {
            // Passing true also removes the notification; a failure here is only printed, so
            // super.onDestroy still runs.
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e("[[IMKIT]] IMPushService onDestroy=================>");
        super.onDestroy();

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startWakeService();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The base onUnbind returns false, so onRebind is not called for later binds.
        clearConfig();
        return super.onUnbind(intent);
    }


    /**
     * Short-lived helper that enters the foreground once per start command and then stops itself.
     */
    public static class WakeService extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            IMLogger.d("WAKE_SERVICE_PREFIX: ", "onDestroy in WakeService");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtils.e("[[IMKIT]] onStartCommand in WakeService=================>");
            IMLogger.d("WAKE_SERVICE_PREFIX: ", "onStartCommand in WakeService");
            // Uses the same id 2457 as IMPushService, so the cancel below targets the notification
            // id that both services share.
            startForeground(2457, getNotification2());
            NotificationManager mgr = (NotificationManager) AppMaster.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mgr != null) {
                mgr.cancel(2457);
            }
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
