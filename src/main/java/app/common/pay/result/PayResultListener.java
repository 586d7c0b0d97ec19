package app.common.pay.result;

/**
 * The end of the pay page: closed, paid, or failed with a code.
 */
public interface PayResultListener {
    void onClose();

    void onSuccess();

    void onError(String errorCode);
}
