package base.app.proxy;

/**
 * The scheme a community post uses to open what was shared (here: a user's page).
 */
public final class ProxyManager {
    private static final ProxyManager INSTANCE = new ProxyManager();

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    /** The scheme that opens this user's page. */
    public String getProxyData(String userId) {
        return "lyg://user/home?userId=" + (userId == null ? "" : userId);
    }
}
