package app.common.pay.result;

/**
 * Passes the outcome of a payment made in an outside pay app (UnionPay) to the pay screen that is
 * open (it sets itself as the listener and lets go in release()).
 */
public class PayResultManager {
    private static final PayResultManager INSTANCE = new PayResultManager();
    private PayResultListener listener;

    public static PayResultManager getInstance() {
        return INSTANCE;
    }

    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    public PayResultListener getListener() {
        return listener;
    }

    /** Whether a pay screen is listening. */
    public boolean hasListener() {
        return listener != null;
    }

    public void dispatchSuccess() {
        if (listener != null) listener.onSuccess();
    }

    public void dispatchError(String errorJson) {
        if (listener != null) listener.onError(errorJson);
    }

    public void dispatchClose() {
        if (listener != null) listener.onClose();
    }

    public void release() {
        listener = null;
    }
}
