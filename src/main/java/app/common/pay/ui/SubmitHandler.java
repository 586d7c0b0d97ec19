package app.common.pay.ui;

/** A page of the pay screen that the footer's submit button acts on. */
public interface SubmitHandler {
    void onSubmit();
}
