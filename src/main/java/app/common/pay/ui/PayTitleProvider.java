package app.common.pay.ui;

/** What a page of the pay screen shows in the screen's header and footer. */
public interface PayTitleProvider {
    String getTitle();

    /** The header's left icon: icon_new_pay_cancel closes the screen, icon_new_pay_back goes back. */
    int getCloseIcon();

    boolean isHelpVisible();

    /** Whether the footer's submit button is shown. */
    boolean isSubmitVisible();
}
