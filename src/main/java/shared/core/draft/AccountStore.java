package shared.core.draft;

import com.evmebex.greendao.model.ChatDraftEntity;

/**
 * Drafts of chats (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public ChatDraftEntity getChatDraft(String target) { return shared.modules.storage.AccountStore.drafts().getChatDraft(target); }
}
