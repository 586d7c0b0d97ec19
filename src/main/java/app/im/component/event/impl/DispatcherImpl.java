package app.im.component.event.impl;

/**
 * The dispatching side of the observer store: data of a type goes to the observers of that type.
 */
public interface DispatcherImpl extends app.im.component.event.contract.TrackEvent {
    void dispatch(int type, Object data);
}
