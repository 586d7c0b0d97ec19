package core.shared.im.connection;

import com.evmebex.im.sdk.core.manager.IMControlManager;

import core.app.im.status.ImStatus;

/**
 * The IM connection as the app's screens see it: whether it carries messages now, and asking it
 * to connect again.
 */
public final class IMConnectionManager {
    private IMConnectionManager() {
    }

    public static boolean isConnected() {
        return ImStatus.isAvailable();
    }

    public static void reconnect() {
        IMControlManager.getInstance().reconnect();
    }
}
