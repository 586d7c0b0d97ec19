/*
 * Opens the user agreement or privacy policy page by passing the context straight to
 * AgreementNavigator; the class holds no state and cannot be instantiated.
 */
package core.app.common.account;

import android.content.Context;

import app.core.common.util.AgreementNavigator;

/**
 * The agreement pages linked from the "add account" screen.
 */
public final class AgreementPages {

    private AgreementPages() {
    }

    public static void openUserAgreement(Context context) {
        AgreementNavigator.openUserAgreement(context);
    }

    public static void openPrivacyPolicy(Context context) {
        AgreementNavigator.openPrivacyPolicy(context);
    }
}
