package app.modules.data.db;

import com.evmebex.greendao.model.UnreadMessagerEntity;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.MessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries over the IM messages kept on the device.
 */
public final class DBUtil {

    private DBUtil() {
    }

    /**
     * The user's conversations that hold unread messages: one entry per conversation (its id, the
     * other side's id, how many received messages are not read yet), newest conversation first.
     */
    public static List<UnreadMessagerEntity> getMessageHistoryEx(String userId) {
        List<UnreadMessagerEntity> result = new ArrayList<>();
        if (userId == null) {
            return result;
        }
        for (Conversation conversation : ConversationStore.getConversations(null)) {
            if (!userId.equals(conversation.getUserId())) {
                continue;
            }
            int unread = 0;
            for (ChatContentMessage m : MessageStore.getChatMessages(conversation.getId(), null, 0)) {
                if (m.getDirect() == ChatContentMessage.ChatMessageDirect.Receive
                        && m.getStatus() == ChatContentMessage.ChatMessageStatus.Unacked) {
                    unread++;
                }
            }
            if (unread > 0) {
                result.add(new UnreadMessagerEntity(conversation.getId(), conversation.getTargetId(), unread));
            }
        }
        return result;
    }
}
