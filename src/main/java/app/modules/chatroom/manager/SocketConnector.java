/*
 * Counts reconnect requests and broadcasts each one to the app's own package, but only when an app
 * context exists.
 */
package app.modules.chatroom.manager;

import android.content.Intent;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Asks the IM connection to connect again (the IM service listens for the reconnect request).
 */
public final class SocketConnector {
    public static final SocketConnector INSTANCE = new SocketConnector();
    public static final String ACTION_RECONNECT = "com.evmebex.im.ACTION_RECONNECT";
    private int requests;

    private SocketConnector() {
    }

    /**
     * The counter rises even when no context is available and nothing is sent, so getRequests
     * counts calls, not broadcasts.
     */
    public synchronized void reconnect() {
        requests++;
        if (AppMaster.getInstance().getAppContext() != null) {
            Intent intent = new Intent(ACTION_RECONNECT);
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(AppMaster.getInstance().getAppContext().getPackageName());
            AppMaster.getInstance().getAppContext().sendBroadcast(intent);
        }
    }

    public synchronized int getRequests() {
        return requests;
    }
}
