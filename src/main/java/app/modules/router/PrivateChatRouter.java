package app.modules.router;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.lib.utils.AppManager;

import app.common.navigator.ChatNavigator;
import lib.app.common.play.chat.OrderChatLauncher;

/**
 * The IM module's private chat opener, registered with AppManager2 as its ChatRouter and
 * ChatNavigator: a chat with a user, or on an order, as a friend or a stranger chat.
 */
public class PrivateChatRouter implements ChatRouter, ChatNavigator {

    @Override
    public void openChat(Context context, String userId, String userName) {
        startChat(context, null, userId, userName, false);
    }

    @Override
    public void startChat(Context context, String orderId, String userId, String userName, boolean fromOrder) {
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getAppManager().topActivity();
        OrderChatLauncher.start(activity, userId, userName, orderId, false);
    }
}
