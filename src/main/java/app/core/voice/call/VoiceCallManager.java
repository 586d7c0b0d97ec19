package app.core.voice.call;

import com.evmebex.android.replay.bean.order.IMOrderDetail;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;

/**
 * Hands what arrives during a private chat's voice call (chat messages, order changes, call
 * events) to the open chat screen, which registers itself as the listener while it is shown.
 */
public final class VoiceCallManager {
    private static final VoiceCallManager INSTANCE = new VoiceCallManager();
    private volatile Listener listener;

    /** The open chat screen. */
    public interface Listener {
        void onMessageReceived(ChatContentMessage msg, int status);

        void onOrderChanged(String orderId, String userId, IMOrderDetail orderDetail);

        void onMessageEvent(int type, ContentMessage message);

        void onComplete();
    }

    public static VoiceCallManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public void dispatchMessage(ChatContentMessage msg, int status) {
        Listener l = listener;
        if (l != null) l.onMessageReceived(msg, status);
    }

    public void dispatchOrderChanged(String orderId, String userId, IMOrderDetail detail) {
        Listener l = listener;
        if (l != null) l.onOrderChanged(orderId, userId, detail);
    }

    public void dispatchEvent(int type, ContentMessage message) {
        Listener l = listener;
        if (l != null) l.onMessageEvent(type, message);
    }

    public void dispatchComplete() {
        Listener l = listener;
        if (l != null) l.onComplete();
    }
}
