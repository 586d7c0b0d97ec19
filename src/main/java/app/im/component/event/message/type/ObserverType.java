package app.im.component.event.message.type;

/**
 * The observer side of the message bus for message kinds, as IMClient.findObserver gives it.
 */
public interface ObserverType extends app.im.component.event.contract.TrackEvent {
}
