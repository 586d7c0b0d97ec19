package app.im.component.event.contract;

/**
 * Anything IMClient hands out as a service or observer of the in-app message bus.
 */
public interface TrackEvent {
}
