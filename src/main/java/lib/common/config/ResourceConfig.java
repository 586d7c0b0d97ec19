package lib.common.config;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Where the app's effect pictures are on the server.
 */
public final class ResourceConfig {
    private ResourceConfig() {
    }

    /** Prefix of the crit pictures, followed by "<multiple>_b.webp". */
    public static String getCritImageUrlPrefix() {
        String base = AppMaster.getInstance().getOtherH5ServiceAddr();
        return (base == null ? "" : base) + "/static/chatroom/crit/";
    }
}
