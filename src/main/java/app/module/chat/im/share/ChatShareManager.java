package app.module.chat.im.share;

import app.core.base.net.ApiClient;
import app.module.chat.net.request.ChatRequestManager;
import app.module.chat.net.request.EmoticonsBinder;

/**
 * Shares a chat message's content on (a share card's "share" action): the server records the
 * share of the given type for the message's sender (POST im/message/share).
 */
public final class ChatShareManager {
    public static final String PATH_SHARE = "im/message/share";
    private static ChatShareManager instance;
    private ChatRequestManager requests;

    public static synchronized ChatShareManager getInstance() {
        if (instance == null) {
            instance = new ChatShareManager();
        }
        return instance;
    }

    public void shareMessage(String type, String jumpType, String senderId, EmoticonsBinder.Callback callback) {
        if (requests == null) {
            requests = ChatRequestManager.getInstance();
        }
        requests.post(PATH_SHARE, ApiClient.params("type", type, "jump_type", jumpType, "sender_id", senderId), callback);
    }

    /** The chat screen closed: pending shares are dropped with the screen's other requests. */
    public void release() {
        if (requests != null) {
            requests.release();
            requests = null;
        }
    }
}
