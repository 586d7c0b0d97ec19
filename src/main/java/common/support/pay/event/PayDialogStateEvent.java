package common.support.pay.event;

/** EventBus event: the pay dialog opened (1) or closed (0). */
public class PayDialogStateEvent {
    private final int state;

    public PayDialogStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
