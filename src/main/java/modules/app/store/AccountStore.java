package modules.app.store;

/**
 * Friends, strangers, the blacklist and the conversations of the signed-in user (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.StrangerStore strangerStore() { return shared.modules.storage.AccountStore.strangers(); }
    public static shared.modules.storage.AccountStore.BlackList blackListStore() { return shared.modules.storage.AccountStore.blacklist(); }
    public static shared.modules.storage.AccountStore.FriendStore friendStore() { return shared.modules.storage.AccountStore.friends(); }
    public static shared.modules.storage.AccountStore.TagStore tagStore() { return shared.modules.storage.AccountStore.tags(); }
}
