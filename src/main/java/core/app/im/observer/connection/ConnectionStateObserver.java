package core.app.im.observer.connection;

import androidx.lifecycle.LifecycleOwner;

import com.evmebex.im.sdk.constant.ConnectionState;

import app.im.component.event.contract.IObservable;

/**
 * Tells a screen the IM connection's state changes, as long as the screen lives:
 * {@code ((ConnectionStateObserver) IMClient.findObserver(ConnectionStateObserver.class)).register(activity, state -> …)}.
 * The IM component's observer (app.im.component.event.impl.ObserverImpl) provides it: its
 * connection-state events (type 1) are what register listens to.
 */
public interface ConnectionStateObserver extends IObservable {
    /** The event type of a connection state change (ObserverImpl.TYPE_CONNECTION_STATE). */
    int TYPE_CONNECTION_STATE = 1;

    interface StateCallback {
        void onStateChanged(ConnectionState state);
    }

    default void register(LifecycleOwner owner, StateCallback callback) {
        if (owner == null || callback == null) {
            return;
        }
        addObserver(owner, TYPE_CONNECTION_STATE, data -> {
            if (data instanceof ConnectionState) {
                callback.onStateChanged((ConnectionState) data);
            }
        });
    }

    default void unregister(LifecycleOwner owner) {
        if (owner != null) {
            removeObservers(owner);
        }
    }
}
