package app.core.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Opens what links point at (app scheme links, web pages, rooms), for AppManager2's
 * getNavigator() / getChatRoomNavigator() / getRouter(). The boolean answers tell whether the
 * link was opened.
 */
public interface ChatRoomNavigator {

    boolean navigate(Context context, String url, String title, Object extra);

    /** same as navigate(context, url, title, extra) */
    default boolean b(Context context, String url, String title, Object extra) {
        return navigate(context, url, title, extra);
    }

    boolean navigate(String url);
    boolean navigate(Context context, String url, Object extra);
    boolean open(Context context, String url, String title, Object extra);
    boolean open(String url);
    /** Opens a chat room (roomId) for a user (userId) of a scene type. */
    boolean open(Context context, long roomId, long userId, int type, String source);
    boolean openUrl(Context context, String url, String title, Object extra);
    boolean openUrl(String url);
    boolean openWebPage(Context context, String url, String title, Object extra);
    boolean openWebView(Bundle bundle);
    /** Opens a web page with a title. */
    boolean openWebPage(String title, String url);

    /** Follows a link (app scheme or web page) with a title; false when nothing handles it. */
    default boolean jump(Context context, String url, String title, Object extra) {
        return navigate(context, url, title, extra);
    }

    /** Opens a user's card from a screen (source names it). */
    default void openProfile(Context context, String userId, String source) {
        new app.core.service.ProfileService().openProfile(context, userId, source, false);
    }

    /** Opens a link from a screen with its extra (no title). */
    default boolean openUrl(Context context, String url, Object extra) {
        return openUrl(context, url, null, extra);
    }

    /** Opens a web page with these query parameters added to its url. */
    default boolean openWebPage(java.util.Map<String, String> params, String title, String url) {
        if (url == null) {
            return false;
        }
        StringBuilder full = new StringBuilder(url);
        if (params != null) {
            for (java.util.Map.Entry<String, String> e : params.entrySet()) {
                full.append(full.indexOf("?") < 0 ? '?' : '&').append(android.net.Uri.encode(e.getKey()))
                        .append('=').append(android.net.Uri.encode(e.getValue() == null ? "" : e.getValue()));
            }
        }
        return openWebPage(title, full.toString());
    }
    /** Opens a web page with a title (the pay screen's recharge link). */
    default boolean openWithTitle(Context context, String url, String title, Object extra) {
        return openWebPage(context, url, title, extra);
    }

    /** Opens a chat with the customer service link info; false when it can't be opened here. */
    default boolean openChat(Context context, String info, Object extra) {
        return tryOpen(context, info, extra);
    }
    boolean openScheme(Context context, String scheme);
    boolean openScheme(Context context, String scheme, String title, Object extra);
    boolean openScheme(String scheme);
    boolean openScene(Context context, String title, String scene);
    boolean openPage(Activity activity, String scene);
    boolean openJump(String jump);
    boolean openFallback(String scheme);
    boolean fallbackScheme(String scheme);
    boolean openAlipayPage(String info);
    boolean openCustomerService(String info);
    boolean handle(Context context, String url);
    boolean handleJump(Context context, String url);
    boolean handleJump(Context context, String url, String title, Object extra);
    boolean handleScheme(Context context, String scheme);
    boolean handleScheme(Context context, String scheme, String title, Object extra);
    boolean handleScheme(String scheme);
    boolean handleScheme(Context context, String scheme, Object extra);
    boolean handleUrl(Context context, String url, String title, Object extra);
    boolean jumpTo(String url);
    boolean route(Context context, String url, Object extra);
    boolean tryOpen(Context context, String url);
    boolean tryOpen(Context context, String url, Object extra);
    boolean tryOpenLocal(Context context, String url, Object extra);

    /** As tryOpenLocal, with the page's answer going to the callback. */
    default boolean tryOpenLocal(Context context, String url, com.evmebex.android.lib.framework.Callback<Object> callback) {
        return tryOpenLocal(context, url, (Object) callback);
    }
    boolean tryOpenWithExtras(Context context, String url, Object extra, Object extras2);
    /** The "result" JSON of an app link, or an empty object. */
    JSONObject parseParams(String url);
}
