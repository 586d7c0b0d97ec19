package app.core.chatroom.floatview;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.reactnative.activity.ReactFloatActivityHelper;

import app.modules.router.UrlRouter;

/**
 * Closes a floating React Native card opened by a link (its route name is in the link's result).
 */
public final class FloatRouteManager {
    private static final FloatRouteManager INSTANCE = new FloatRouteManager();

    private FloatRouteManager() {
    }

    public static FloatRouteManager getInstance() {
        return INSTANCE;
    }

    public void dismissRoute(String url, String reason) {
        String routeName = UrlRouter.resultOf(url == null ? "" : url).optString("routeName");
        if (!StringUtils.isEmptyOrNullStr(routeName)) {
            ReactFloatActivityHelper.dismissReactFloat(routeName);
        }
    }
}
