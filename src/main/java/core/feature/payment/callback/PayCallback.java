package core.feature.payment.callback;

/**
 * Receives the outcome of a WeChat payment (WXPayEntryActivity reports to the callback set there):
 * paid, or not paid (cancelled, failed or WeChat not available).
 */
public interface PayCallback {
    void onSuccess();

    void onCancel();
}
