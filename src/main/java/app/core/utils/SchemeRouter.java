package app.core.utils;

import android.content.Context;

import com.evmebex.android.lib.utils.StringUtils;

import app.modules.router.UrlRouter;

/**
 * Opens app links (scheme URLs); web pages are left to the web router.
 */
public final class SchemeRouter {
    private SchemeRouter() {
    }

    /** Opens the app link; false when it is empty, a web page, or no page takes it. */
    public static boolean open(Context context, String scheme, Object extra) {
        if (StringUtils.isEmptyOrNullStr(scheme) || UrlRouter.isWeb(scheme)) {
            return false;
        }
        return UrlRouter.getInstance().open(context, scheme);
    }

    public static boolean route(Context context, String scheme, Object extra) {
        if (StringUtils.isEmptyOrNullStr(scheme)) {
            return false;
        }
        return UrlRouter.getInstance().route(context, scheme, "", extra);
    }
}
