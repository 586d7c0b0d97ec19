package core.app.main.im.handler;

import android.content.Context;

import com.evmebex.im.sdk.bean.ContentMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App commands (403) that ImSdkHelper does not handle itself go to the handler registered for their
 * son type (a screen or module registers while it needs them); a command nobody registered for is
 * kept as the last unhandled one of its son type until a handler registers.
 */
public class MessageRouter {

    public interface Handler {
        void handle(Context context, ContentMessage message);
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, ContentMessage> UNHANDLED = new ConcurrentHashMap<>();

    public static void register(String sonType, Handler handler, Context context) {
        if (sonType == null || handler == null) return;
        HANDLERS.put(sonType, handler);
        ContentMessage pending = UNHANDLED.remove(sonType);
        if (pending != null) handler.handle(context, pending);
    }

    public static void unregister(String sonType, Handler handler) {
        if (sonType != null && handler != null) HANDLERS.remove(sonType, handler);
    }

    /** True when a handler took the command. */
    public static boolean route(Context context, ContentMessage message, String sonType) {
        if (message == null || sonType == null) return false;
        Handler h = HANDLERS.get(sonType);
        if (h == null) {
            UNHANDLED.put(sonType, message);
            return false;
        }
        h.handle(context, message);
        return true;
    }
}
