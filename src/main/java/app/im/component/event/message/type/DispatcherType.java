package app.im.component.event.message.type;

import com.evmebex.im.sdk.bean.IMMessage;

import lib.core.im.base.observer.dispatch.ObserverDispatcher;

/**
 * The service side of the message bus, as IMClient.findService gives it: it takes messages by kind
 * and the IM connection state.
 */
public interface DispatcherType extends ObserverDispatcher<IMMessage>, app.im.core.client.track.TrackEvent,
        app.im.component.event.contract.TrackEvent {
}
