// Stand-in for DSBridge (wendu.dsbridge, X5 flavour; not on Maven Central): a JS <-> Java call bridge.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page can call Java objects (added with addJavascriptObject under a namespace)
 * through window._dsbridge.call("ns.method", '{"data":..,"_dscbstub":"cb"}'), and whose Java side
 * can call page handlers with callHandler (window._handleMessageFromNative).
 * A Java API method is public, annotated with @JavascriptInterface, and takes (Object args) or
 * (Object args, CompletionHandler handler).
 */
public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Makes object's @JavascriptInterface methods callable from the page as namespace.method. */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) namespace = "";
        if (object != null) javaScriptNamespaceInterfaces.put(namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /**
     * Sends the call to the page at once, unlike DSBridge, which queues calls made before the
     * page's bridge reports it is ready and sends them afterwards. A call made this early can
     * reach a page that has no handler yet.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callID;
        if (handler != null) handlerMap.put(id, handler);
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object a : args) array.put(JSONObject.wrap(a));
        }
        final String script;
        try {
            JSONObject info = new JSONObject();
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", array.toString());
            script = "window._handleMessageFromNative&&window._handleMessageFromNative(" + info + ")";
        } catch (Exception e) {
            return;
        }
        runOnMain(() -> evaluateJavascript(script, null));
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private static String answer(int code, Object data) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", code);
            if (data != null) ret.put("data", JSONObject.wrap(data));
            return ret.toString();
        } catch (Exception e) {
            return "{\"code\":" + code + "}";
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null || methodName == null) return answer(-1, null);
            Object arg = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                arg = args.opt("data");
                callback = args.optString("_dscbstub", null);
            } catch (Exception ignored) {
            }
            try {
                // The method signature is chosen by whether the page passed a callback. DSBridge
                // instead looks up the (Object, CompletionHandler) method first and falls back to
                // the (Object) method in either case.
                if (callback != null) {
                    Method m = target.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
                    if (m.getAnnotation(JavascriptInterface.class) == null) return answer(-1, null);
                    m.invoke(target, arg, new JsCompletion(callback));
                    return answer(0, null);
                }
                Method m = target.getClass().getMethod(methodName, Object.class);
                if (m.getAnnotation(JavascriptInterface.class) == null) return answer(-1, null);
                return answer(0, m.invoke(target, arg));
            } catch (NoSuchMethodException e) {
                return answer(-1, null);
            } catch (Exception e) {
                return answer(-1, String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
        }

        @JavascriptInterface
        public void returnValue(String value) {
            try {
                JSONObject json = new JSONObject(value);
                int id = json.getInt("id");
                OnReturnValue handler = json.optBoolean("complete", true) ? handlerMap.remove(id) : handlerMap.get(id);
                if (handler != null) {
                    Object data = json.opt("data");
                    runOnMain(() -> handler.onValue(data));
                }
            } catch (Exception ignored) {
            }
        }
    }

    private final class JsCompletion implements CompletionHandler<Object> {
        private final String callback;

        JsCompletion(String callback) {
            this.callback = callback;
        }

        private void send(Object value, boolean complete) {
            String script = "try{" + callback + "(" + answer(0, value) + ");"
                    + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
            runOnMain(() -> evaluateJavascript(script, null));
        }

        @Override
        public void complete(Object retValue) { send(retValue, true); }

        @Override
        public void complete() { send(null, true); }

        @Override
        public void setProgressData(Object value) { send(value, false); }
    }
}
