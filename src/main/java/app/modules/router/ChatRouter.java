package app.modules.router;

import android.content.Context;

/** Opens a private chat with a user (registered with AppManager2 by the IM module). */
public interface ChatRouter {
    void openChat(Context context, String userId, String userName);

    /** As openChat(context, userId, userName), from a source screen and for a chat type. */
    default void openChat(Context context, String source, String userId, String userName, int type) {
        openChat(context, userId, userName);
    }

    /** The chat with the other side of order orderId. */
    default void openOrderChat(Context context, String orderId, String userId, String userName, boolean fromOrder) {
        openChat(context, userId, userName);
    }
}
