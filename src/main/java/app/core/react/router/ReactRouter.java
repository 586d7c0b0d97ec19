package app.core.react.router;

import com.evmebex.android.lib.utils.AppManager;

import app.modules.router.UrlRouter;

/**
 * Opens a React Native page by its app link (enterRNView?result={"routeName": ..., "json": ...})
 * from the screen on top.
 */
public class ReactRouter {
    private static final ReactRouter INSTANCE = new ReactRouter();

    public static ReactRouter getInstance() {
        return INSTANCE;
    }

    /** title: the page's name, for the log when it can not be opened. */
    public boolean open(String uri, String title) {
        boolean opened = UrlRouter.getInstance().open(AppManager.getAppManager().topActivity(), uri);
        if (!opened) {
            com.evmebex.android.lib.utils.LogUtils.e("ReactRouter", "can not open " + title + ": " + uri);
        }
        return opened;
    }
}
