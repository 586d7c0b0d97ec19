package app.common.pay.callback;

/**
 * Hears how the payment started on the pay screen ends: paid, cancelled, failed, or still being
 * paid in the outside app. WeChat results arrive through the {@link core.feature.payment.callback.PayCallback}
 * part (WXPayEntryActivity), the others through {@link PayCallbackManager}.
 */
public interface PayCallback extends core.feature.payment.callback.PayCallback {
    /** The raw result text the payment channel returned. */
    void onResult(String data);

    void onError(String code, String message);

    /** The payment was handed to the outside app and its answer is pending. */
    void onPaying();
}
