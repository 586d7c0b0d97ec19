package app.modules.webview.scheme;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.webview.entity.ChatEntity;
import com.evmebex.webview.entity.GoBackEntity;
import com.evmebex.webview.entity.OpenNewWebEntity;
import com.evmebex.webview.entity.RightButtonEntity;
import com.evmebex.webview.entity.WebScriptButtonEntity;

import java.util.ArrayList;
import java.util.List;

import app.modules.scheme.SchemeTypeResolver;

/**
 * Reads the arguments of the web screen's links (evmebex://ACTION?result={json}): title-bar
 * style, buttons, chat, go back, open page, refresh script and the name of a JS callback.
 */
public final class WebSchemeParser {
    private WebSchemeParser() {
    }

    private static JSONObject result(String url) {
        String json = SchemeTypeResolver.getResult(url);
        if (TextUtils.isEmpty(json)) return new JSONObject();
        try {
            Object o = JSON.parse(json);
            return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private static <T> T bean(String url, Class<T> type) {
        try {
            T t = result(url).toJavaObject(type);
            return t != null ? t : type.newInstance();
        } catch (Exception e) {
            try {
                return type.newInstance();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** The style JSON (titlebarColor, titlebartheme, titlecolor); null when the link has none. */
    public static String parseTitleBarStyle(String url) {
        String json = SchemeTypeResolver.getResult(url);
        return TextUtils.isEmpty(json) ? null : json;
    }

    /** The name of the JS function to call back ("callback", or "jsCallback"). */
    public static String parseCallbackName(String url) {
        JSONObject o = result(url);
        String name = o.getString("callback");
        return TextUtils.isEmpty(name) ? o.getString("jsCallback") : name;
    }

    public static ChatEntity parseChat(String url) {
        JSONObject o = result(url);
        ChatEntity entity = new ChatEntity();
        entity.setUserId(o.containsKey("userId") ? o.getString("userId") : o.getString("user_id"));
        entity.setUserName(o.containsKey("userName") ? o.getString("userName") : o.getString("user_name"));
        return entity;
    }

    /** The feedback screen's parameters (the link's JSON). */
    public static String parseFeedback(String url) {
        return SchemeTypeResolver.getResult(url);
    }

    public static RightButtonEntity parseRightButton(String url) {
        return bean(url, RightButtonEntity.class);
    }

    /** The buttons of a link whose JSON is a list, or has it under "buttons". */
    public static List<WebScriptButtonEntity> parseScriptButtons(String url) {
        String json = SchemeTypeResolver.getResult(url);
        if (TextUtils.isEmpty(json)) return null;
        try {
            Object o = JSON.parse(json);
            JSONArray array = o instanceof JSONArray ? (JSONArray) o
                    : o instanceof JSONObject ? ((JSONObject) o).getJSONArray("buttons") : null;
            return array == null ? null : new ArrayList<>(array.toJavaList(WebScriptButtonEntity.class));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static GoBackEntity parseGoBack(String url) {
        return bean(url, GoBackEntity.class);
    }

    /**
     * The page to open. A url that is not a web address is a page of the local pages folder
     * saved under localPathKey, and gets that folder in front.
     */
    public static OpenNewWebEntity parseOpenNewWeb(String url, String localPathKey) {
        OpenNewWebEntity entity = bean(url, OpenNewWebEntity.class);
        String page = entity.getUrl();
        if (!TextUtils.isEmpty(page) && !page.startsWith("http") && !page.startsWith("file:")
                && !TextUtils.isEmpty(localPathKey)) {
            String base = SPHelper.readString(localPathKey, "");
            if (!TextUtils.isEmpty(base)) {
                entity.setUrl(base.endsWith("/") || page.startsWith("/") ? base + page : base + "/" + page);
            }
        }
        return entity;
    }

    /** The script run when the refresh button is tapped. */
    public static String parseRefreshScript(String url) {
        JSONObject o = result(url);
        String script = o.getString("script");
        return TextUtils.isEmpty(script) ? o.getString("action") : script;
    }
}
