package app.common.router;

import android.content.Context;

import app.modules.router.UrlRouter;

/**
 * Opens an app address (a scheme link or a web page) with the app's link router.
 */
public final class RouterUtils {

    private RouterUtils() {
    }

    /** Whether the router took the address. */
    public static boolean open(Context context, String address, Object extra) {
        if (context == null || address == null || address.isEmpty()) {
            return false;
        }
        return UrlRouter.getInstance().route(context, address, null, extra);
    }
}
