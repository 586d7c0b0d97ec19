package app.core.config;

/**
 * Paths of the agreement pages, under the H5 address (AppMaster.getOtherH5ServiceAddr()).
 */
public final class H5PathConfig {

    private H5PathConfig() {
    }

    public static String getServiceTermsPath() {
        return "/faraway/dist/appagreement.html#/service-terms?lygdiynav";
    }

    public static String getPrivacyPolicyPath() {
        return "/faraway/dist/appagreement.html#/privacy-policy?lygdiynav";
    }
}
