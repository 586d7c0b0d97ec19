/*
 * Declares the binder contract between the IM push service and its client: connection and network
 * events, received, updated and sent messages, errors, logout and cleanup. The client subclasses
 * Stub, which registers itself under DESCRIPTOR when built. asInterface turns such a binder back
 * into the interface.
 */
package lib.im.core.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmebex.im.sdk.bean.IMGameMessage;
import com.evmebex.im.sdk.bean.IMMessage;

/**
 * What the IM push service tells its client about the connection and the messages it carries
 * (the client implements Stub and hands it to the service).
 */
public interface IIMPushService extends IInterface {
    /**
     * The key that Stub registers under and that asInterface looks up. Both must use the same
     * string for the lookup to find the stub.
     */
    String DESCRIPTOR = "lib.im.core.sdk.IIMPushService";

    void onConnectStarted() throws RemoteException;

    void onConnected() throws RemoteException;

    void onConnectResult(boolean success, boolean reconnect, int code, String errorMessage) throws RemoteException;

    void onReconnecting() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onActive() throws RemoteException;

    void onInactive() throws RemoteException;

    void onNetworkAvailable() throws RemoteException;

    void onNetworkDisabled() throws RemoteException;

    void onMessageReceived(IMMessage msg) throws RemoteException;

    void onServiceMessageReceived(IMMessage msg) throws RemoteException;

    void onGameMessageReceived(IMGameMessage message) throws RemoteException;

    void onMessageNotified(IMMessage msg) throws RemoteException;

    void onMessageUpdated(IMMessage msg) throws RemoteException;

    void onMessageSendSuccess(boolean resend, IMMessage msg) throws RemoteException;

    void onWriteToClosedSession(boolean resend, IMMessage msg) throws RemoteException;

    void onError(int code, String errorMessage) throws RemoteException;

    void onUnknownError() throws RemoteException;

    void onLogout() throws RemoteException;

    void onCleanup() throws RemoteException;

    /** The client's in-process binder. */
    abstract class Stub extends Binder implements IIMPushService {
        /**
         * attachInterface ties this object to DESCRIPTOR, so queryLocalInterface on it returns the
         * stub itself.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIMPushService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the stub only when the binder lives in this process. Any
            // other binder, or one registered under another descriptor, gives null here.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIMPushService ? (IIMPushService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
