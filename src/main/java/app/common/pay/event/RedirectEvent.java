package app.common.pay.event;

/**
 * EventBus event: the server answered an order with a page to go to instead of a payment; the pay
 * screen opens it (as a {@link PayUrlEvent}).
 */
public class RedirectEvent extends PayUrlEvent {
    public RedirectEvent(String url) {
        super(url);
    }
}
