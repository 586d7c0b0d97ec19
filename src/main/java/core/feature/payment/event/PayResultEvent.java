package core.feature.payment.event;

/**
 * EventBus event: a WeChat payment ended while no callback was set; code 0 paid, 1 not paid.
 */
public class PayResultEvent {
    private final int code;

    public PayResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
