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
        if (!UrlRouter.isWeb(url)) {
            return false;
        }
        UrlRouter.openWeb(context, url, null);
        return true;
    }
}
