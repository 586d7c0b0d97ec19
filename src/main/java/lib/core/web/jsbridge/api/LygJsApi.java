package lib.core.web.jsbridge.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * The JS API the app's web pages call through the bridge (DSBridge style: a method takes the
 * page's argument and, when asynchronous, a CompletionHandler):
 * updateVolume, reload, close, listenIMMessage (content types of IM messages the page wants),
 * setBackPay (keep JS timers running while paused, for pay pages) and interceptBack (the page
 * answers the back key itself; kept per page url, see getCallbackMap).
 */
public class LygJsApi {

    /** Hears whether the page is a pay page that must keep running while in the background. */
    public interface BackPayListener {
        void onBackPay(Boolean backPay);
    }

    private Activity activity;
    private ImageLoader2 listener;
    private BackPayListener backPayListener;
    private final Map<String, CompletionHandler> callbackMap = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The IM content sub-types whose messages are passed on to the page. */
    public List<String> listenedContentTypes = new ArrayList<>();

    public LygJsApi(Activity activity, ImageLoader2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setBackPayListener(BackPayListener backPayListener) {
        this.backPayListener = backPayListener;
    }

    /** Back-key handlers registered by pages, by page url. */
    public Map<String, CompletionHandler> getCallbackMap() {
        return callbackMap;
    }

    public void release() {
        callbackMap.clear();
        listenedContentTypes = new ArrayList<>();
        listener = null;
        backPayListener = null;
        activity = null;
    }

    private static JSONObject json(Object args) {
        if (args instanceof JSONObject) return (JSONObject) args;
        try {
            return args == null ? new JSONObject() : new JSONObject(String.valueOf(args));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @JavascriptInterface
    public void updateVolume(Object args) {
        double level = args instanceof Number ? ((Number) args).doubleValue() : json(args).optDouble("volume", 0);
        main.post(() -> {
            if (listener != null) listener.updateVolume(level);
        });
    }

    @JavascriptInterface
    public void reload(Object args) {
        main.post(() -> {
            if (listener != null) listener.reload();
        });
    }

    @JavascriptInterface
    public void close(Object args) {
        main.post(() -> {
            if (listener != null) {
                listener.close();
            } else if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void listenIMMessage(Object args) {
        List<String> types = new ArrayList<>();
        JSONArray array = args instanceof JSONArray ? (JSONArray) args : json(args).optJSONArray("types");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) types.add(array.optString(i));
        }
        listenedContentTypes = types;
    }

    @JavascriptInterface
    public void setBackPay(Object args) {
        boolean backPay = args instanceof Boolean ? (Boolean) args : json(args).optBoolean("backPay", false);
        main.post(() -> {
            if (backPayListener != null) backPayListener.onBackPay(backPay);
        });
    }

    @JavascriptInterface
    public void interceptBack(Object args, CompletionHandler handler) {
        String url = args instanceof String ? (String) args : json(args).optString("url", "");
        boolean intercept = !(args instanceof JSONObject) || ((JSONObject) args).optBoolean("intercept", true);
        if (intercept) callbackMap.put(url, handler);
        else callbackMap.remove(url);
    }
}
