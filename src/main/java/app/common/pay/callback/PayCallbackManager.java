package app.common.pay.callback;

/**
 * Holds the callback of the pay screen that is open, so that payment channels without a listener
 * of their own (Alipay, UnionPay started from the pay screen) can report the outcome to it.
 */
public class PayCallbackManager {
    private static final PayCallbackManager INSTANCE = new PayCallbackManager();
    private PayCallback callback;

    public static PayCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public PayCallback getCallback() {
        return callback;
    }
}
