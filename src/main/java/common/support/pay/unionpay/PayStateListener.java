package common.support.pay.unionpay;

/**
 * Hears how a UnionPay payment ended. onError gets the channel's answer as JSON ("resultMsg" is
 * the text to show).
 */
public interface PayStateListener {
    void onSuccess();

    void onError(String error);

    void onCancel();
}
