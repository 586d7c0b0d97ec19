package lib.im.core.component.api.message;

import com.evmebex.im.component.message.observer.ObserverType;
import com.evmebex.im.sdk.bean.IMGameMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ConnectionState;

import app.im.component.event.impl.ObservableFactory;
import app.im.component.event.message.type.DispatcherType;
import lib.im.core.component.observer.ObserverListener;

/**
 * The message bus: what the IM layer dispatches (messages by kind, game messages, connection state)
 * goes to the strategy of that kind, which hands it to the observers of the pages.
 */
public interface MessageObservable extends DispatcherType, app.im.component.event.message.type.ObserverType,
        TrackEvent<IMMessage>, ObserverListener {

    @Override
    default void notifyMessage(ObserverType type, IMMessage data) {
        onMessage(type, data);
    }

    @Override
    default void notifyGameMessage(ObserverType type, IMGameMessage data) {
        onGameMessage(type, data);
    }

    /** The connection state goes to the observers that watch it. */
    @Override
    default void onStateChanged(ConnectionState state) {
        ObservableFactory.create().onStateChanged(state);
    }
}
