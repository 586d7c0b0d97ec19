/*
 * Opens a private chat from an activity by handing the user id to IMChatActivity as a friend chat.
 */
package app.core.service;

import android.app.Activity;

import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.chat.constant.ChatConsts;

/**
 * Opens a private chat with a user.
 */
public class ChatSession {
    public void startChat(Activity activity, String userId, String userName) {
        // A null activity or user id opens nothing.
        if (activity == null || userId == null) {
            return;
        }
        IMChatActivity.startChat(activity, userId, ChatConsts.ChatType.Friend);
    }
}
