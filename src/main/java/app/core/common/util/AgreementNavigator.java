package app.core.common.util;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import app.modules.router.UrlRouter;

/**
 * Opens the app's web pages: the agreements (user agreement, privacy policy, the list of personal
 * information collected), served under the H5 address as {@code agreement/<id>}, and any page by
 * title and URL.
 */
public final class AgreementNavigator {
    public static final String USER_AGREEMENT = "user";
    public static final String PRIVACY_POLICY = "privacy";
    public static final String INFO_LIST = "info_list";

    private AgreementNavigator() {
    }

    public static void openUserAgreement(Context context) {
        openAgreement(context, USER_AGREEMENT);
    }

    public static void openPrivacyPolicy(Context context) {
        openAgreement(context, PRIVACY_POLICY);
    }

    public static void openPrivacyAgreement(Context context) {
        openAgreement(context, PRIVACY_POLICY);
    }

    /** The agreement page of that id. */
    public static void openAgreement(Context context, String agreementId) {
        String title;
        if (USER_AGREEMENT.equals(agreementId)) {
            title = "用户协议";
        } else if (PRIVACY_POLICY.equals(agreementId)) {
            title = "隐私协议";
        } else if (INFO_LIST.equals(agreementId)) {
            title = "个人信息收集清单";
        } else {
            title = "";
        }
        open(context, title, AppMaster.getInstance().getH5ServiceAddr() + "agreement/" + agreementId);
    }

    /** A web page in the app's web screen, under title. */
    public static void open(Context context, String title, String url) {
        UrlRouter.openWeb(context, url, title);
    }
}
