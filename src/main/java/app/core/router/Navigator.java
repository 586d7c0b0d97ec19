package app.core.router;

import android.content.Context;

import com.evmebex.android.lib.utils.AppManager;

import app.modules.router.UrlRouter;

/**
 * Navigates to a target: an app link or a web page.
 */
public class Navigator {
    /** Opens target; false when it is no link this app opens. */
    public boolean navigate(Context context, String target, String title, Object extra) {
        return UrlRouter.getInstance().route(context, target, title, extra);
    }

    public boolean openUrl(String url) {
        return UrlRouter.getInstance().open(AppManager.getAppManager().topActivity(), url);
    }

    public boolean openWebPage(Context context, String url) {
        return openWebPage(context, url, null, null);
    }

    /** Opens the web page with the title ("" or null: the page's own). */
    public boolean openWebPage(Context context, String url, String title, Object extra) {
        if (!UrlRouter.isWeb(url)) {
            return false;
        }
        UrlRouter.openWeb(context, url, title == null || title.isEmpty() ? null : title);
        return true;
    }
}
