package common.support.pay.alipay;

import core.feature.payment.callback.PayCallback;

/**
 * Hears how an Alipay payment (or authorisation) ended. onSuccess: paid; onWait: Alipay is still
 * processing it; onCancel: not paid, the server has the final word. As a WeChat
 * {@link PayCallback} the same screen hears WeChat payments too.
 */
public interface AliPayListener extends PayCallback {
    void onWait();

    void onAuthSuccess(String authCode, String result);

    void onAuthFail(String result);
}
