/*
 * Keeps one receiver for connectivity broadcasts on the application context. Each broadcast is
 * reduced to connected or not, and the observers hear of it only when that differs from the last
 * value seen.
 */
package com.evmebex.android.lib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evmebex.android.lib.utils.DeviceUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity while a screen has registered it and tells the observers when the network
 * comes or goes.
 */
public class NetworkWrapper {

    private static final NetworkWrapper INSTANCE = new NetworkWrapper();

    /**
     * Copy-on-write, so observers can add or remove themselves inside update without breaking the
     * loop.
     */
    private final CopyOnWriteArrayList<NetworkObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Null until the first broadcast, so the first one always notifies. It is kept across
     * unregister, so after registering again only a change from the last known state is reported.
     */
    private Boolean lastConnected;
    private Context registeredOn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = DeviceUtils.isNetWorkConnected(context);
            if (lastConnected == null || lastConnected != connected) {
                lastConnected = connected;
                for (NetworkObserver o : observers) {
                    o.update(connected);
                }
            }
        }
    };

    public static NetworkWrapper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void register(Context context) {
        // A second register is ignored while one is active. The application context keeps the
        // receiver from holding on to a screen.
        if (context == null || registeredOn != null) {
            return;
        }
        registeredOn = context.getApplicationContext();
        registeredOn.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unregister(Context context) {
        if (registeredOn != null) {
            // The context argument is not used. An IllegalArgumentException from a receiver that
            // is not registered is ignored.
            try {
                registeredOn.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            registeredOn = null;
        }
    }

    public void addObserver(NetworkObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetworkObserver observer) {
        observers.remove(observer);
    }
}
