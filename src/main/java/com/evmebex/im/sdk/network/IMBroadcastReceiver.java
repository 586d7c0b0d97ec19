/*
 * Reacts to system broadcasts on behalf of the IM connection, dispatching in onReceive by intent
 * action. Connectivity changes are debounced and passed to the connection service after a delay,
 * on the main thread. Screen, power, boot, unlock and similar events, plus a custom
 * activity-lifecycle action, trigger a heartbeat instead, run as a priority task through
 * TaskDispatcher. Both paths reach their service through the Singletons holder and check it for
 * null before calling it.
 */
package com.evmebex.im.sdk.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.component.IMClient;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.executor.Priority;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.log.IMLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.im.core.client.track.TrackEvent;
import app.im.core.sdk.service.manager.Singletons;
import app.im.core.sdk.task.PriorityTask;
import app.im.core.sdk.dispatch.TaskDispatcher;

import java.util.concurrent.TimeUnit;

/**
 * Description: 广播接收器
 */

public class IMBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set to the construction time by the initializer below, so a change arriving within the first
     * second is accepted only if the network is connected.
     */
    private volatile long mLastedChangedTimestamp;
    private static final int TIMESTAMP_UNIT = 1000;

    {
        mLastedChangedTimestamp = System.currentTimeMillis();
    }

    @SuppressLint("CheckResult")
    private void onNetworkChanged() {
        long currentChangeTimestamp = System.currentTimeMillis();
        long lastedChangeTimestamp = mLastedChangedTimestamp;

        IMLogger.d("IM_OUTER_PREFIX: ", "trigger happened onNetworkChanged. lasted millis : " + lastedChangeTimestamp);

        // Accepts the change if more than 1000 ms have passed since the last accepted one, or if
        // the network is up now. For example, two events 400 ms apart while offline forward only
        // the first.
        if (currentChangeTimestamp - lastedChangeTimestamp > TIMESTAMP_UNIT || IMUtil.isNetworkConnected()) {
            mLastedChangedTimestamp = currentChangeTimestamp;
            // Waits 2000 ms, then calls the connection service on the main thread. The returned
            // subscription is not kept, which is why the CheckResult lint warning is suppressed.
            Observable.just(currentChangeTimestamp)
                    .delay(2 * TIMESTAMP_UNIT, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        try {
                            IMLogger.d("IM_OUTER_PREFIX: ", "trigger really onNetworkChanged. current millis : " + String.valueOf(aLong));
                            if (Singletons.getInstance().getConnectionService() != null) {
                                Singletons.getInstance().getConnectionService().onNetworkChanged();
                            }
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    });
        }

        // Runs whether or not the change was accepted above, and reports the Network state to the
        // tracking service each time the device is offline.
        if (!IMUtil.isNetworkConnected()) {
            TrackEvent trackEvent = (TrackEvent) IMClient.findService(TrackEvent.class);
            trackEvent.onStateChanged(ConnectionState.Network);
        }
    }

    private void sendHeartbeat(@NonNull String intentAction) {
        // Queued at NORMAL priority. The heartbeat service, its binder and the binder's liveness
        // are all checked before sendHeartbeat is called, and a RemoteException is only printed.
        TaskDispatcher.execute(new PriorityTask(Priority.NORMAL, () -> {
            try {
                LogUtils.e("IMBroadcastReceiver sendHeartbeat, broadcast action = " + intentAction);
                if (Singletons.getInstance().getHeartbeatService() != null
                        && Singletons.getInstance().getHeartbeatService().asBinder() != null
                        && Singletons.getInstance().getHeartbeatService().asBinder().isBinderAlive()) {
                    String msg = "IMBroadcastReceiver sendHeartbeat, broadcast action = " + intentAction;
                    IMLogger.i("HEARTBEAT_PREFIX: ", msg);
                    FileLogUtils.add("IM_SERVER", msg);
                    Singletons.getInstance().getHeartbeatService().sendHeartbeat();
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        // Actions not listed fall through to the empty default and are ignored.
        switch (intentAction) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                onNetworkChanged();
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
            case Intent.ACTION_SCREEN_OFF:
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_POWER_CONNECTED:
            case Intent.ACTION_PACKAGE_RESTARTED:
            case "com.evmebex.im.ACTIVITY_LIFECYCLE":
                sendHeartbeat(intentAction);
                break;
            default:
        }
    }

}
