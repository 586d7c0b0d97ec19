/*
 * Sends and receives broadcasts that stay inside this process, through the LocalBroadcastManager
 * of the application context that AppMaster holds. Each entry method starts a new Builder, which
 * gathers the intent and then sends it. Registration builds an IntentFilter from the given
 * actions. While AppMaster has no context, every call logs or does nothing, and broadcast()
 * returns false.
 */
package com.evmebex.android.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;

/**
 * In-process broadcasts (LocalBroadcastManager on the application context):
 * BroadcastCenter.getInstance().action("x").put("k", v).broadcast();
 * registerReceiver(receiver, actions…) / unregisterReceiver(receiver, actions…).
 */
public class BroadcastCenter {

    private static final BroadcastCenter INSTANCE = new BroadcastCenter();

    public static BroadcastCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than kept, so it works as soon as AppMaster has a context; it
     * is null until then.
     */
    private static LocalBroadcastManager manager() {
        Context c = AppMaster.getInstance().getAppContext();
        if (c == null) {
            LogUtils.e("BroadcastCenter", "no application context");
            return null;
        }
        return LocalBroadcastManager.getInstance(c);
    }

    /** One broadcast being built. */
    public static class Builder extends BroadcastIntent<Builder> {
        public boolean broadcast() {
            LocalBroadcastManager m = manager();
            // Also false when the manager found no receiver for the intent, since sendBroadcast
            // reports whether any receiver matched.
            return m != null && m.sendBroadcast(getIntent());
        }

        /** Delivers before returning (receivers run on this thread). */
        public void broadcastSync() {
            LocalBroadcastManager m = manager();
            if (m != null) {
                m.sendBroadcastSync(getIntent());
            }
        }
    }

    /**
     * Each of these starts a fresh Builder, so two calls on the center make two separate
     * broadcasts; keep chaining on the returned Builder instead.
     */
    public Builder action(String action) {
        return new Builder().action(action);
    }

    public Builder put(String key, Object value) {
        return new Builder().put(key, value);
    }

    public Builder intent(Intent intent) {
        return new Builder().intent(intent);
    }

    public Builder extras(android.os.Bundle bundle) {
        return new Builder().extras(bundle);
    }

    public Builder extras(com.evmebex.android.lib.intent.BundleData data) {
        return new Builder().extras(data);
    }

    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcastManager m = manager();
        if (m == null || receiver == null || actions == null || actions.length == 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // Null actions are skipped; if all of them are null, the receiver is still registered,
        // with a filter that matches nothing.
        for (String a : actions) {
            if (a != null) {
                filter.addAction(a);
            }
        }
        m.registerReceiver(receiver, filter);
    }

    /** Unregisters the receiver from every action it was registered for. */
    public void unregisterReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcastManager m = manager();
        if (m != null && receiver != null) {
            m.unregisterReceiver(receiver);
        }
    }
}
