package app.privacy.consent;

/**
 * What the privacy dialog reports: a tap on one of its linked titles, or the user's choice.
 */
public interface PrivacyCallback {
    void showUserAgreement();

    void showPrivacyPolicy();

    void showThirdPartyList();

    void onAgree();

    void cancel();
}
