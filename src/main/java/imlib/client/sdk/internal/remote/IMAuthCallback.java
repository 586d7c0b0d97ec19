package imlib.client.sdk.internal.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IM client's side of a login, told by the IM service: the login started, its result
 * (success, whether the server limits retries, code, message), and errors that end it.
 */
public interface IMAuthCallback extends IInterface {
    void onLoginStarted() throws RemoteException;

    void onAuthResult(boolean success, boolean limited, int code, String message) throws RemoteException;

    void onError(int code, String message) throws RemoteException;
}
