package common.core.router;

import android.content.Context;

import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.chat.constant.ChatConsts;

/**
 * When no companion took a play request in time, the user is put in touch with the assisting
 * companion (godId) in a private chat (AppManager2.getAssistServiceProvider()).
 */
public class AssistServiceProvider {
    public void startAssist(Context context, String godId, String godName) {
        if (context == null || godId == null) {
            return;
        }
        IMChatActivity.startChat(context, godId, ChatConsts.ChatType.Friend);
    }
}
