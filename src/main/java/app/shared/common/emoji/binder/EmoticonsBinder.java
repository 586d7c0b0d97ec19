package app.shared.common.emoji.binder;

import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.IMUtil;

import app.core.user.UserSession;

/**
 * Binds a user to the signed-in user's chat list: makes sure the private conversation with them
 * exists (a share card was just sent to them), so the chat list shows it at once.
 */
public final class EmoticonsBinder {

    private EmoticonsBinder() {
    }

    public static void bind(String userId) {
        String me = UserSession.getUserId();
        if (userId == null || userId.isEmpty() || me == null || me.isEmpty()) {
            return;
        }
        ConversationStore.saveOrUpdateConversation(IMUtil.createConversationId(MessageType.Private, me, userId));
    }
}
