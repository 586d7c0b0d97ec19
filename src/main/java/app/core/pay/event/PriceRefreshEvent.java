package app.core.pay.event;

/** EventBus event: the order page asks for the price of the current order again. */
public class PriceRefreshEvent {
}
