/*
 * Implements ChatRoomNavigator by sending every link-opening overload through one call of
 * UrlRouter.route, so the many method names differ only in which context and title they pass on. A
 * null context is replaced by the top activity before routing. Entering a room goes to
 * ChatRoomLauncher instead. openWebView starts the web screen directly with the given extras, and
 * parseParams reshapes UrlRouter's parsed result into the library's JSON type.
 */
package app.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.webview.activity.NoTitleWebViewActivity;

import org.json.JSONObject;

import app.module.chatroom.launcher.ChatRoomLauncher;
import app.modules.router.UrlRouter;

/**
 * The app's ChatRoomNavigator: every link form goes to the app's UrlRouter (app scheme links on
 * their page, web pages in the web screen), rooms to the room launcher.
 */
public class AppNavigator implements ChatRoomNavigator {

    /**
     * Falls back to the top activity when the caller gives no context. The answer can still be
     * null when no activity is tracked; the room and web-view methods treat that as failure, and
     * go passes it on to UrlRouter.
     */
    private static Context orTop(Context context) {
        return context != null ? context : AppManager.getAppManager().topActivity();
    }

    /**
     * The single way into UrlRouter. The title passes through unchanged, UrlRouter always receives
     * null as its extra, and its boolean becomes the answer of every link method.
     */
    private static boolean go(Context context, String url, String title) {
        return UrlRouter.getInstance().route(orTop(context), url, title, null);
    }

    /**
     * Overloads without a context pass null so that go picks the top activity; overloads without a
     * title pass null as the title.
     */
    @Override public boolean navigate(Context context, String url, String title, Object extra) { return go(context, url, title); }
    @Override public boolean navigate(String url) { return go(null, url, null); }
    @Override public boolean navigate(Context context, String url, Object extra) { return go(context, url, null); }
    @Override public boolean open(Context context, String url, String title, Object extra) { return go(context, url, title); }
    @Override public boolean open(String url) { return go(null, url, null); }

    @Override
    public boolean open(Context context, long roomId, long userId, int type, String source) {
        Context c = orTop(context);
        // Answers false without entering when there is no context at all or the id is zero or
        // negative, so open(null, 0, …) gives false. userId and type are not passed to the
        // launcher.
        if (c == null || roomId <= 0) {
            return false;
        }
        ChatRoomLauncher.enterRoom(c, roomId, source);
        return true;
    }

    @Override public boolean openUrl(Context context, String url, String title, Object extra) { return go(context, url, title); }
    @Override public boolean openUrl(String url) { return go(null, url, null); }
    @Override public boolean openWebPage(Context context, String url, String title, Object extra) { return go(context, url, title); }

    @Override
    public boolean openWebView(Bundle bundle) {
        // This overload has no context parameter, so the web screen is always started from the top
        // activity.
        Context c = orTop(null);
        if (c == null || bundle == null) {
            return false;
        }
        Intent intent = new Intent(c, NoTitleWebViewActivity.class);
        intent.putExtras(bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an activity. An activity context keeps the new screen in its own task.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        return true;
    }

    @Override public boolean openWebPage(String title, String url) { return go(null, url, title); }
    @Override public boolean openScheme(Context context, String scheme) { return go(context, scheme, null); }
    @Override public boolean openScheme(Context context, String scheme, String title, Object extra) { return go(context, scheme, title); }
    @Override public boolean openScheme(String scheme) { return go(null, scheme, null); }
    /**
     * The scene string is routed as the link, and the title goes along as its title.
     */
    @Override public boolean openScene(Context context, String title, String scene) { return go(context, scene, title); }
    @Override public boolean openPage(Activity activity, String scene) { return go(activity, scene, null); }
    @Override public boolean openJump(String jump) { return go(null, jump, null); }
    @Override public boolean openFallback(String scheme) { return go(null, scheme, null); }
    @Override public boolean fallbackScheme(String scheme) { return go(null, scheme, null); }
    @Override public boolean openAlipayPage(String info) { return go(null, info, null); }
    @Override public boolean openCustomerService(String info) { return go(null, info, null); }
    @Override public boolean handle(Context context, String url) { return go(context, url, null); }
    @Override public boolean handleJump(Context context, String url) { return go(context, url, null); }
    @Override public boolean handleJump(Context context, String url, String title, Object extra) { return go(context, url, title); }
    @Override public boolean handleScheme(Context context, String scheme) { return go(context, scheme, null); }
    @Override public boolean handleScheme(Context context, String scheme, String title, Object extra) { return go(context, scheme, title); }
    @Override public boolean handleScheme(String scheme) { return go(null, scheme, null); }
    @Override public boolean handleScheme(Context context, String scheme, Object extra) { return go(context, scheme, null); }
    @Override public boolean handleUrl(Context context, String url, String title, Object extra) { return go(context, url, title); }
    @Override public boolean jumpTo(String url) { return go(null, url, null); }
    @Override public boolean route(Context context, String url, Object extra) { return go(context, url, null); }
    @Override public boolean tryOpen(Context context, String url) { return go(context, url, null); }
    @Override public boolean tryOpen(Context context, String url, Object extra) { return go(context, url, null); }
    @Override public boolean tryOpenLocal(Context context, String url, Object extra) { return go(context, url, null); }
    @Override public boolean tryOpenWithExtras(Context context, String url, Object extra, Object extras2) { return go(context, url, null); }
    @Override public com.evmebex.android.lib.json.JSONObject parseParams(String url) {
        try {
            // Prints UrlRouter's result as text and parses it again into the library's JSON type.
            // If that text is not a JSON object, the catch returns an empty object instead of
            // throwing.
            return new com.evmebex.android.lib.json.JSONObject(UrlRouter.resultOf(url).toString());
        } catch (org.json.JSONException e) {
            return new com.evmebex.android.lib.json.JSONObject();
        }
    }
}
