package app.core.stat;

/**
 * Unread counts of conversations (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /** Clears a conversation's unread count. */
    public void clear(String tagId) { shared.modules.storage.AccountStore.unread().clear(tagId); }
}
