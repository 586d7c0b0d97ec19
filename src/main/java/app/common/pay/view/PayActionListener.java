package app.common.pay.view;

import com.evmebex.pay.bean.PayPlatformType;

/**
 * The pay part of a pay screen page: the pay button (onPayClicked; the order pages submit through
 * submitOrder / submitPay) and the channel the server picked for the payment.
 */
public interface PayActionListener {
    void onPayPlatformTypeSelected(PayPlatformType item);

    void onPayClicked();

    default void submitOrder() {
        onPayClicked();
    }

    default void submitPay() {
        onPayClicked();
    }
}
