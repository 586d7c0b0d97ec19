package app.core.pay.listener;

import app.common.pay.ui.SubmitHandler;

/** The order page's actions: submitting the order (the footer's button) and whether it may be left. */
public interface OrderPageAction extends SubmitHandler {
    void submitOrder();

    boolean allowBack();

    @Override
    default void onSubmit() {
        submitOrder();
    }
}
