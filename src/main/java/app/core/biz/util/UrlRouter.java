package app.core.biz.util;

import android.content.Context;

/**
 * Static shortcut to the app's link router, for pages that only open a link.
 */
public final class UrlRouter {
    private UrlRouter() {
    }

    public static boolean open(Context context, String url) {
        return app.modules.router.UrlRouter.getInstance().open(context, url);
    }

    public static boolean openUrl(Context context, String url) {
        return open(context, url);
    }
}
