package app.common.pay.event;

/** EventBus event: the pay flow went back to its start; the pay screen may be left again. */
public class PayResetEvent {
}
