package core.common.pay.event;

/**
 * EventBus event: the pay screen finished (paid or left), listeners refresh their balance.
 */
public class TrackEvent {
}
