package app.common.pay.view;

/** The pay screen as the pay-channel part sees it. */
public interface PayHost {
    /** The kind of order being paid (key_pay_type). */
    int getPayType();

    /** The footer's submit button text. */
    void setSubmitText(String text);
}
