package core.app.im.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.im.core.sdk.service.manager.Singletons;

/**
 * Reconnects the IM when asked (the Messages tab's IM-offline tip, a server that said it is busy):
 * the bound IM connection re-checks the network and connects again. A busy server is retried after
 * a delay that doubles each time (5 s up to 80 s) and starts again at 5 s after a reconnect that was
 * not caused by a busy answer.
 */
public class ImReconnector {
    static final long FIRST_DELAY_MS = 5000L;
    static final long MAX_DELAY_MS = 80000L;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static long nextDelay = FIRST_DELAY_MS;
    private static final Runnable RETRY = ImReconnector::connectNow;

    /** Reconnects now. */
    public static void reconnect() {
        synchronized (ImReconnector.class) {
            nextDelay = FIRST_DELAY_MS;
            HANDLER.removeCallbacks(RETRY);
        }
        connectNow();
    }

    /** The server answered "busy": try again later, waiting longer each time. */
    public static void onServerBusy() {
        long delay;
        synchronized (ImReconnector.class) {
            delay = nextDelay;
            nextDelay = Math.min(nextDelay * 2, MAX_DELAY_MS);
        }
        HANDLER.removeCallbacks(RETRY);
        HANDLER.postDelayed(RETRY, delay);
    }

    /** The delay the next busy answer waits. */
    public static synchronized long getNextDelay() {
        return nextDelay;
    }

    /** True when an IM connection was there to ask. */
    static boolean connectNow() {
        Singletons.ConnectionService service = Singletons.getInstance().getConnectionService();
        if (service == null) return false;
        try {
            service.onNetworkChanged();
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }
}
