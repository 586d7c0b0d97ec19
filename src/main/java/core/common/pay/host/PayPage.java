package core.common.pay.host;

/** A page of the pay screen: its header and how it handles going back. */
public interface PayPage {
    /** Whether this page keeps the user from going back (a payment is running). */
    boolean isBackInterceptedHere();

    int getBackIconResId();

    boolean isHeaderHidden();

    String getTitle();
}
