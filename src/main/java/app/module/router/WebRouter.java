package app.module.router;

import android.content.Context;

import app.modules.router.UrlRouter;

/**
 * Opens web pages (and app links found in them).
 */
public class WebRouter {
    public boolean open(Context context, String url, String title, Object extra) {
        return UrlRouter.getInstance().route(context, url, title, extra);
    }

    public boolean openUrl(Context context, String url, String title, Object extra) {
        return open(context, url, title, extra);
    }
}
