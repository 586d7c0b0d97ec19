package app.modules.privacy;

/**
 * The splash screen's view of the privacy dialog's callback: the dialog's link taps arrive as
 * onUserAgreementClick, onPrivacyPolicyClick and onInfoListClick.
 */
public interface PrivacyCallback extends app.privacy.consent.PrivacyCallback {
    void onUserAgreementClick();

    void onInfoListClick();

    void onPrivacyPolicyClick();

    void onShow();

    @Override
    default void showUserAgreement() {
        onUserAgreementClick();
    }

    @Override
    default void showPrivacyPolicy() {
        onPrivacyPolicyClick();
    }

    @Override
    default void showThirdPartyList() {
        onInfoListClick();
    }
}
