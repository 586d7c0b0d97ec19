package app.common.pay.result;

/**
 * The pay screen hears a payment's outcome here: paid, failed (errorJson: the channel's answer,
 * "resultMsg" the text to show) or left (closed without result).
 */
public interface PayResultListener {
    void onClose();

    void onSuccess();

    void onError(String errorJson);
}
