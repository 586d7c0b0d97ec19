package app.shared.account;

import com.evmebex.android.core.entitys.FriendsEntity;

/**
 * The signed-in user's friends (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static AccountStore instance() { return INSTANCE; }
    public int getUnreadMessageCount() { return shared.modules.storage.AccountStore.getInstance().getUnreadMessageCount(); }
    public boolean isFriend(String userId) { return shared.modules.storage.AccountStore.friends().isFriend(userId); }
    public FriendsEntity getFriend(String userId) { return shared.modules.storage.AccountStore.friends().getFriend(userId); }
}
