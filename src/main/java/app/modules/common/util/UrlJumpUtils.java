package app.modules.common.util;

import android.content.Context;

import app.modules.router.UrlRouter;

/**
 * Opens a link the server handed out (a splash ad's page, a notice): web pages in the app's web
 * screen, the app's own scheme links on their page.
 */
public final class UrlJumpUtils {

    private UrlJumpUtils() {
    }

    public static boolean open(Context context, String url) {
        return UrlRouter.getInstance().open(context, url);
    }
}
