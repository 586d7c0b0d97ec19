package app.common.chat.reply.repository;

import com.evmebex.android.replay.entity.QuickMessageEntity;

import app.core.base.net.ApiRequest;
import app.core.biz.order.api.ChatApi;

/**
 * The user's quick replies (shown above the chat keyboard), from the app's server.
 */
public final class QuickMessageRepository {
    private static final QuickMessageRepository INSTANCE = new QuickMessageRepository();

    public static QuickMessageRepository getInstance() {
        return INSTANCE;
    }

    public void fetchQuickMessages(Object owner, ApiRequest<QuickMessageEntity> request) {
        ChatApi.getInstance().loadQuickMessages(owner, request);
    }
}
