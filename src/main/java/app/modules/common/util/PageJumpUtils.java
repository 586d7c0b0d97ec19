package app.modules.common.util;

import android.content.Context;

import app.core.common.util.AgreementNavigator;

/**
 * The pages the privacy dialog links to: the user agreement, the privacy policy and the list of
 * the personal information the app collects.
 */
public final class PageJumpUtils {

    private PageJumpUtils() {
    }

    public static void openUserAgreement(Context context) {
        AgreementNavigator.openUserAgreement(context);
    }

    public static void openPrivacyPolicy(Context context) {
        AgreementNavigator.openPrivacyPolicy(context);
    }

    public static void openInfoList(Context context) {
        AgreementNavigator.openAgreement(context, AgreementNavigator.INFO_LIST);
    }
}
