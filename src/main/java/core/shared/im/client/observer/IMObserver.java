package core.shared.im.client.observer;

import androidx.lifecycle.LifecycleOwner;

import com.evmebex.im.sdk.constant.ConnectionState;

/**
 * The page side of the IM connection state: a page (lifecycle owner) observes the state changes
 * while it lives, and removes its observer again. Found through IMClient.findObserver.
 */
public interface IMObserver {

    interface ConnectionStateObserver {
        void onChanged(ConnectionState state);
    }

    void observeConnectionState(LifecycleOwner owner, ConnectionStateObserver observer);

    void removeConnectionObserver(LifecycleOwner owner);
}
