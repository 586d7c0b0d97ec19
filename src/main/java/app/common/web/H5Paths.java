package app.common.web;

/** Paths of the app's H5 pages, relative to the H5 server's address. */
public final class H5Paths {
    private H5Paths() {
    }

    /** The user recharge agreement (用户充值协议). */
    public static String getRechargeAgreementPath() {
        return "/agreement/recharge.html";
    }
}
