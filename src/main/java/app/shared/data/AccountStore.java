/*
 * A singleton facade that hands out the shared storage's stranger and tag stores. It delegates to
 * static accessors of shared.modules.storage.AccountStore.
 */
package app.shared.data;

/**
 * Strangers and conversations, as the message sending tasks keep them (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.StrangerStore getStrangerStore() { return shared.modules.storage.AccountStore.strangers(); }
    public static shared.modules.storage.AccountStore.TagStore getTagsStore() { return shared.modules.storage.AccountStore.tags(); }
    /**
     * Goes through the same tags() accessor as getTagsStore.
     */
    public static shared.modules.storage.AccountStore.TagStore getTagStateStore() { return shared.modules.storage.AccountStore.tags(); }
}
