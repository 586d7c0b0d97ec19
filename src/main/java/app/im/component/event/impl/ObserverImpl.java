package app.im.component.event.impl;

import androidx.lifecycle.LifecycleOwner;

import com.evmebex.im.component.base.ObserverStorage;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.lygkotlin.ThreadsKt;

import app.im.component.event.contract.IObservable;
import app.im.component.event.contract.Observer;
import core.shared.im.client.observer.IMObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The page side of the message bus that is not tied to a message kind: pages add observers here
 * (bound to their lifecycle) for the IM connection state (TYPE_CONNECTION_STATE, given the
 * ConnectionState) and the other bus events, and the IM layer dispatches to them on the main thread.
 */
public class ObserverImpl implements IObservable, DispatcherImpl, app.im.core.client.track.TrackEvent, IMObserver,
        core.app.im.observer.connection.ConnectionStateObserver {
    public static final int TYPE_CONNECTION_STATE = 1;

    private final ObserverStorage storage = new ObserverStorage();
    private volatile ConnectionState connectionState = ConnectionState.Invalid;
    private final Map<LifecycleOwner, Observer> connectionObservers = new WeakHashMap<>();

    @Override
    public void addObserver(LifecycleOwner owner, int type, Observer observer) {
        storage.addObserver(owner, type, observer);
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        storage.removeObservers(owner);
    }

    @Override
    public void observeConnectionState(LifecycleOwner owner, ConnectionStateObserver observer) {
        removeConnectionObserver(owner);
        Observer wrapped = data -> observer.onChanged((ConnectionState) data);
        connectionObservers.put(owner, wrapped);
        storage.addObserver(owner, TYPE_CONNECTION_STATE, wrapped);
    }

    @Override
    public void removeConnectionObserver(LifecycleOwner owner) {
        Observer wrapped = connectionObservers.remove(owner);
        if (wrapped != null) {
            storage.removeObserver(wrapped);
        }
    }

    @Override
    public void dispatch(int type, Object data) {
        ThreadsKt.runOnMainThread(() -> {
            storage.dispatch(type, data);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void onStateChanged(ConnectionState state) {
        connectionState = state;
        dispatch(TYPE_CONNECTION_STATE, state);
    }

    /** The last connection state the IM layer reported. */
    public ConnectionState getConnectionState() {
        return connectionState;
    }
}
