package app.core.service;

import android.content.Context;

import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.chat.constant.ChatConsts;

/**
 * Opens a private chat with a user from a list row (AppManager2.getChatHelper()).
 */
public class ChatHelper {
    public void startChat(Context context, String userId, String userName) {
        if (context == null || userId == null) {
            return;
        }
        IMChatActivity.startChat(context, userId, ChatConsts.ChatType.Friend);
    }
}
