package app.modules.services;

import android.content.Context;

import app.modules.router.UrlRouter;

/**
 * The link router as the app's service locator hands it out: opens a web page or an app link.
 */
public class RouterService {
    private static final RouterService INSTANCE = new RouterService();

    public static RouterService getInstance() {
        return INSTANCE;
    }

    public boolean open(Context context, String url, String title, Object extra) {
        return UrlRouter.getInstance().route(context, url, title, extra);
    }

    public boolean openUrl(Context context, String url, String title, Object extra) {
        return open(context, url, title, extra);
    }
}
