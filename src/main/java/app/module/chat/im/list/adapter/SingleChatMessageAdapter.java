package app.module.chat.im.list.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.Conversation;

import app.module.chat.im.ui.adapter.ChatMessageAdapter;

/**
 * The message list of a private chat: received rows are shown under the other user's name
 * (nickname when set, else the name the screen gave).
 */
public class SingleChatMessageAdapter extends ChatMessageAdapter {

    public SingleChatMessageAdapter(Context context, ListView listView, Conversation conversation, String chatTarget,
                                    ChatConsts.ChatType chatType) {
        super(context, listView, conversation, chatTarget, chatType);
    }

    @Override
    public String describe(ChatContentMessage message) {
        String text = super.describe(message);
        if (message.getDirect() == ChatContentMessage.ChatMessageDirect.Receive) {
            String name = targetNickname != null && !targetNickname.isEmpty() ? targetNickname : targetName;
            if (name != null && !name.isEmpty()) {
                return name + ": " + text;
            }
        }
        return text;
    }
}
