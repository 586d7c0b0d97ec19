package app.common.pay.event;

/** EventBus event: the order's price is not known yet, so it cannot be paid right now. */
public class QuickPayUnavailableEvent {
}
