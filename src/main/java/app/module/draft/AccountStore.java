/*
 * Gives this module one process-wide object for chat drafts; each read, save and delete is passed
 * on to the draft store of the shared storage module.
 */
package app.module.draft;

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

    /**
     * drafts() is fetched again on every call and nothing is cached here, so every call sees the
     * shared store's current data.
     */
    public ChatDraftEntity getDraft(String target) { return shared.modules.storage.AccountStore.drafts().getDraft(target); }
    public void saveDraft(ChatDraftEntity draft) { shared.modules.storage.AccountStore.drafts().saveDraft(draft); }
    public void deleteDraft(String target) { shared.modules.storage.AccountStore.drafts().deleteDraft(target); }
}
