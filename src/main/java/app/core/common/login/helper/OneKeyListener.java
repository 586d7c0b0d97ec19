package app.core.common.login.helper;

/**
 * The outcome of the carrier's one-key login page.
 */
public interface OneKeyListener {
    /** The user left the page for another way of logging in. */
    void onCancel();

    /** The page could not be shown (no SIM, no carrier service). */
    void onFailure();

    /** The user tapped the terms on the page. */
    void onAgreementClick();

    /** The carrier's token for the SIM's number, to be exchanged by the server. */
    void onTokenReceived(String token);
}
