package app.im.core.sdk.service.manager;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IM push service's interfaces as this process sees them once bound (the connection and the
 * heartbeat); null until the IM service is connected.
 */
public final class Singletons {
    private static final Singletons INSTANCE = new Singletons();

    /** The IM connection of the push service. */
    public interface ConnectionService extends IInterface {
        void onNetworkChanged() throws RemoteException;
    }

    /** The IM heartbeat of the push service. */
    public interface HeartbeatService extends IInterface {
        void sendHeartbeat() throws RemoteException;
    }

    private volatile ConnectionService connectionService;
    private volatile HeartbeatService heartbeatService;

    private Singletons() {
    }

    public static Singletons getInstance() {
        return INSTANCE;
    }

    public ConnectionService getConnectionService() { return connectionService; }
    public void setConnectionService(ConnectionService service) { this.connectionService = service; }
    public HeartbeatService getHeartbeatService() { return heartbeatService; }
    public void setHeartbeatService(HeartbeatService service) { this.heartbeatService = service; }
}
