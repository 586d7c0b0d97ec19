package app.core.pay.event;

/** EventBus event: an order of the user changed (placed, paid or cancelled). */
public class OrderEvent {
    private final String orderId;

    public OrderEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
