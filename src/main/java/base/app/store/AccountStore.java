package base.app.store;

/**
 * Blocked users, conversations and their counts, as the RN bridge reads them (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.BlackList getUserRelation() { return shared.modules.storage.AccountStore.blacklist(); }
    public static shared.modules.storage.AccountStore.ConversationReadStore getConversationStore() { return shared.modules.storage.AccountStore.getConversationStore(); }
    public static shared.modules.storage.AccountStore.TagStore getTagStore() { return shared.modules.storage.AccountStore.tags(); }
}
