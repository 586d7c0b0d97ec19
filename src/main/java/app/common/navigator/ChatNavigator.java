package app.common.navigator;

import android.content.Context;

/**
 * Opens a private chat: with a user, or with the other side of an order.
 */
public interface ChatNavigator {
    void openChat(Context context, String userId, String userName);

    void startChat(Context context, String orderId, String userId, String userName, boolean fromOrder);
}
