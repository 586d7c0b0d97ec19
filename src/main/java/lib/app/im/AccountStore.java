package lib.app.im;

/**
 * The main screen's view of the IM stores: friends, conversations and their unread counts.
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.FriendStore friends() { return shared.modules.storage.AccountStore.friends(); }
    public static shared.modules.storage.AccountStore.TagStore tags() { return shared.modules.storage.AccountStore.tags(); }
    public static shared.modules.storage.AccountStore.UnreadStore unread() { return shared.modules.storage.AccountStore.unread(); }
}
