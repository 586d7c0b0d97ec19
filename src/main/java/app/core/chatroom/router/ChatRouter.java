package app.core.chatroom.router;

import android.content.Context;

import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.chat.constant.ChatConsts;

/**
 * Opens the one-to-one chat with a user from a room screen.
 */
public final class ChatRouter {

    private ChatRouter() {
    }

    /** source (where it was opened from) and extra are not used by the chat screen */
    public static void startChat(Context context, long userId, String source, Object extra) {
        if (userId <= 0) {
            return;
        }
        IMChatActivity.startChat(context, String.valueOf(userId), ChatConsts.ChatType.Stranger);
    }
}
