package lib.core.scheme;

import android.content.Context;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;
import app.modules.scheme.SchemeTypeResolver;

/**
 * App links met in web pages: their action type, and handing a link to the app's link router.
 */
public final class TrackEvent {

    /** What a web page's host hears back after the app handled one of its links (a state code; the room page reads it as a scroll state). */
    public interface IWebViewCallBack {
        void onResult(int state);
    }

    private TrackEvent() {
    }

    public static int getUrlType(String url) {
        return SchemeTypeResolver.getType(url);
    }

    /**
     * Hands an app link (not http/https) to the chat room navigator, which routes the app's links.
     * Returns true when it was handled.
     */
    public static boolean handleScheme(Context context, String url, IWebViewCallBack callBack) {
        if (url == null || !url.startsWith(SchemeTypeResolver.SCHEME + "://")) return false;
        ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
        return navigator != null && navigator.handleUrl(context, url, "", callBack);
    }
}
