package lib.core.config;

/**
 * Paths of the app's web pages (appended to the H5 server address).
 */
public class H5Config {

    public static String getPrivacyUrlPath() {
        return "/agreement/privacy.html";
    }

    public static String getUserAgreementUrlPath() {
        return "/agreement/user.html";
    }
}
