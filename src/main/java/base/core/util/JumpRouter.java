package base.core.util;

import android.content.Context;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * Opens a link of a server message (a tip button, a card): the app's router opens it in the app
 * when it knows the scheme, otherwise as a web page. False when there is no link or no router.
 */
public class JumpRouter {

    public static boolean jump(Context context, String link, Object extra) {
        if (link == null || link.isEmpty()) return false;
        ChatRoomNavigator navigator = AppManager2.getInstance().getRouter();
        if (navigator == null) return false;
        if (navigator.tryOpen(context, link, extra)) return true;
        return navigator.openUrl(link);
    }
}
