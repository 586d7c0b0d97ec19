package app.modules.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.main.activity.AboutActivity;
import com.evmebex.android.main.activity.AccountSecurityActivity;
import com.evmebex.android.main.activity.DebugActivity;
import com.evmebex.android.main.activity.VoiceCallSettingActivity;
import com.evmebex.android.me.activity.ReProfileModifyActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.activity.ReactFloatActivityHelper;
import com.evmebex.webview.activity.NoTitleWebViewActivity;

import org.json.JSONObject;

import app.module.chatroom.launcher.ChatRoomLauncher;
import app.modules.common.scheme.SchemeHandler;
import shared.core.chatroom.manager.WalletNavigator;

/**
 * Opens the links the app and its server hand out: web pages (http/https) in the app's web screen,
 * and the app's own scheme links, {@code <scheme>://<action>?result=<json>}, where the action picks
 * the page (a React Native page, a floating React Native card, a chat room) and the JSON carries
 * its arguments; setting, accountSecurity, about, voiceCallSetting, profileModify and debug open those screens, enterRechargeView the recharge page. Other actions of the app's scheme go to SchemeHandler (the other settings and profile pages, the sex reminder), else are ignored; other schemes go to the system.
 */
public class UrlRouter {
    private static final UrlRouter INSTANCE = new UrlRouter();

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    /** Opens url from the page on top. */
    public boolean route(Uri uri) {
        return uri != null && open(AppManager.getAppManager().topActivity(), uri.toString());
    }

    /** Opens url from the page on top. */
    public boolean route(String url) {
        return open(AppManager.getAppManager().topActivity(), url);
    }

    public boolean route(Context context, String url, String title, Object extra) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return false;
        }
        if (isWeb(url)) {
            openWeb(context, url, title);
            return true;
        }
        return open(context, url);
    }

    /**
     * Opens url; returns whether something was opened.
     */
    public boolean open(Context context, String url) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return false;
        }
        if (context == null) {
            context = AppManager.getAppManager().topActivity();
            if (context == null) {
                return false;
            }
        }
        url = url.trim();
        if (isWeb(url)) {
            openWeb(context, url, null);
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String action = uri.getHost();
        if (scheme == null || (action == null && isAppScheme(scheme))) {
            return false;
        }
        if (!isAppScheme(scheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                LogUtils.e("no page for " + url);
                return false;
            }
        }
        JSONObject result = resultOf(url);
        switch (action) {
            case "enterRNView": {
                String routeName = result.optString("routeName");
                if (StringUtils.isEmptyOrNullStr(routeName)) {
                    return false;
                }
                Intent intent = new Intent(context, LYGRNActivity.class);
                intent.putExtra("routeName", routeName);
                Object json = result.opt("json");
                intent.putExtra("json", json == null ? "{}" : json.toString());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
            case "floatRNView":
            case "globalFloatRNView": {
                String routeName = result.optString("routeName");
                if (StringUtils.isEmptyOrNullStr(routeName)) {
                    return false;
                }
                Object json = result.opt("json");
                ReactFloatActivityHelper.showReactFloat(context, routeName, json == null ? "{}" : json.toString());
                return true;
            }
            case "enterChatroom": {
                long roomId = ValueOf.toLong(result.optString("cid", result.optString("roomId")));
                if (roomId <= 0) {
                    return false;
                }
                ChatRoomLauncher.enterRoom(context, roomId);
                return true;
            }
            case "enterWebView":
            case "openWeb": {
                String web = result.optString("url");
                if (StringUtils.isEmptyOrNullStr(web)) {
                    return false;
                }
                openWeb(context, web, result.optString("title"));
                return true;
            }
            case "setting":
            case "settings":
                return openPage(context, SettingActivity.class);
            case "accountSecurity":
                return openPage(context, AccountSecurityActivity.class);
            case "about":
                return openPage(context, AboutActivity.class);
            case "voiceCallSetting":
                return openPage(context, VoiceCallSettingActivity.class);
            case "profileModify":
                return openPage(context, ReProfileModifyActivity.class);
            case "debug":
                return openPage(context, DebugActivity.class);
            case "enterRechargeView":
                WalletNavigator.openRecharge(context, 0);
                return true;
            default:
                if (SchemeHandler.handle(context, url)) {
                    return true;
                }
                LogUtils.e("unknown link action " + action);
                return false;
        }
    }

    private static boolean openPage(Context context, Class<? extends Activity> page) {
        Intent intent = new Intent(context, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean isWeb(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The app's own schemes: any scheme that is not a web or store scheme and carries an action. */
    private static boolean isAppScheme(String scheme) {
        String s = scheme.toLowerCase();
        return !s.equals("market") && !s.endsWith("market") && !s.equals("tel") && !s.equals("mailto")
                && !s.equals("intent") && !s.equals("file") && !s.equals("content");
    }

    /** The JSON after "result=" (raw, not URL-encoded, as the app writes it), or an empty object. */
    public static JSONObject resultOf(String url) {
        int at = url.indexOf("result=");
        if (at < 0) {
            return new JSONObject();
        }
        String json = url.substring(at + "result=".length());
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            try {
                return new JSONObject(Uri.decode(json));
            } catch (Exception e2) {
                return new JSONObject();
            }
        }
    }

    public static void openWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, NoTitleWebViewActivity.class);
        intent.putExtra("webview_url", url);
        if (!StringUtils.isEmptyOrNullStr(title)) {
            intent.putExtra("webview_title", title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- companion-play orders opened from React Native pages ----

    private final java.util.Map<String, Integer> orderStatus = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, String> orderTips = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps the tip text last shown for an order and tells the screens showing it. */
    public void sendOrderTip(String orderId, String tip) {
        if (StringUtils.isEmptyOrNullStr(orderId)) {
            return;
        }
        orderTips.put(orderId, tip == null ? "" : tip);
        com.evmebex.android.lib.broadcast.BroadcastCenter.getInstance().action("orderTip")
                .put("orderId", orderId).put("tip", tip).broadcast();
    }

    /** Keeps an order's status (and its text) and tells the screens showing it. */
    public void updateOrderStatus(String orderId, String text, int status) {
        if (StringUtils.isEmptyOrNullStr(orderId)) {
            return;
        }
        orderStatus.put(orderId, status);
        com.evmebex.android.lib.broadcast.BroadcastCenter.getInstance().action("orderStatusChanged")
                .put("orderId", orderId).put("status", status).put("text", text).broadcast();
    }

    /** The status last kept for an order, -1 when none. */
    public int getOrderStatus(String orderId) {
        Integer s = orderId == null ? null : orderStatus.get(orderId);
        return s == null ? -1 : s;
    }

    /** The tip last shown for an order, null when none. */
    public String getOrderTip(String orderId) {
        return orderId == null ? null : orderTips.get(orderId);
    }

    /** Opens the private chat of an order with the other user. */
    public void openOrderUser(String orderId, long userId) {
        if (userId <= 0) {
            return;
        }
        app.common.navigator.ChatNavigator chat = app.core.service.AppManager2.getInstance().getChatNavigator();
        Activity top = AppManager.getAppManager().topActivity();
        if (chat != null && top != null) {
            chat.startChat(top, orderId, String.valueOf(userId), "", true);
        }
    }
}
