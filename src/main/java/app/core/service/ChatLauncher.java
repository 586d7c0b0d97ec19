package app.core.service;

import android.app.Activity;

import lib.app.common.play.chat.OrderChatLauncher;

/**
 * Opens the private chat of an order with the other side of it; reached through
 * AppManager2.getChatLauncher() once registered (register(ChatLauncher.class, new ChatLauncher())).
 */
public class ChatLauncher {

    public void open(Activity activity, String orderId, String userId, String userName, boolean fromPush) {
        OrderChatLauncher.start(activity, userId, userName, orderId, fromPush);
    }
}
