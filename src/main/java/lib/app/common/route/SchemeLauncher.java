package lib.app.common.route;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;

/**
 * Opens an app link (scheme or web URL) from the main screen: in-app first through the router,
 * otherwise as a page. Links that come before the main screen finished starting
 * (RouteStartupHelper) wait and open then, in order.
 */
public class SchemeLauncher {
    private static final List<String> pending = new ArrayList<>();

    public static void open(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!RouteStartupHelper.getInstance().isStarted()) {
            synchronized (pending) {
                pending.add(url);
            }
            return;
        }
        route(activity, url);
    }

    static void flush(Activity activity) {
        List<String> urls;
        synchronized (pending) {
            urls = new ArrayList<>(pending);
            pending.clear();
        }
        for (String url : urls) {
            route(activity, url);
        }
    }

    private static void route(Activity activity, String url) {
        ChatRoomNavigator navigator = AppManager2.getInstance().getRouter();
        if (navigator != null && !navigator.tryOpen(activity, url, null)) {
            navigator.openUrl(url);
        }
    }
}
