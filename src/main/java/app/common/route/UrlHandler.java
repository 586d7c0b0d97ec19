package app.common.route;

import android.content.Context;

import app.modules.router.UrlRouter;

/**
 * Handles a link: a web page or an app link (floating React Native cards included).
 */
public class UrlHandler {
    private static final UrlHandler INSTANCE = new UrlHandler();

    public static UrlHandler getInstance() {
        return INSTANCE;
    }

    public boolean open(Context context, String url, String title, Object extra) {
        return UrlRouter.getInstance().route(context, url, title, extra);
    }
}
