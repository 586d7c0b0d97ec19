/*
 * Gives app code access to the shared friend store. Both static getters return
 * shared.modules.storage.AccountStore.friends(), so relation and friend lookups use the same
 * store.
 */
package app.core.store;

/**
 * Friends and follow relations (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.FriendStore getRelationCache() { return shared.modules.storage.AccountStore.friends(); }
    public static shared.modules.storage.AccountStore.FriendStore getFriendCache() { return shared.modules.storage.AccountStore.friends(); }
}
