package app.common.router;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Addresses of the app's H5 pages and static pictures, from the configured H5 host.
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    private static String h5Host() {
        String host = AppMaster.getInstance().getH5ServiceAddr();
        if (host == null) host = "";
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** The full URL of an H5 path ("/cai/img/public/noble/rule.html"). */
    public String buildUrl(String path) {
        if (path == null) return h5Host();
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return h5Host() + (path.startsWith("/") ? path : "/" + path);
    }

    /** Where the crit ("multiple") animations of gifts are: the file name follows. */
    public static String getCritImageUrl() {
        return h5Host() + "/cai/img/public/crit/";
    }
}
