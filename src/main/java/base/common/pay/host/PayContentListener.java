package base.common.pay.host;

import app.common.pay.ui.SubmitHandler;

/** A pay screen page whose content is paid with the footer's button (submitPay). */
public interface PayContentListener extends SubmitHandler {
    void submitPay();

    @Override
    default void onSubmit() {
        submitPay();
    }
}
