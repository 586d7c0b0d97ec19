package app.common.pay.event;

/** EventBus event: the result of a WeChat payment; code 0 paid, anything else not paid. */
public class WxPayResultEvent {
    private final int code;

    public WxPayResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
