/*
 * Single shared instance that forwards each friend query and refresh to the friends store of
 * shared.modules.storage.AccountStore; it holds no state itself.
 */
package app.base.account;

import com.evmebex.android.core.entitys.FriendsEntity;

import java.util.List;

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

    /**
     * The fully qualified name is needed because this class has the same simple name.
     */
    public boolean isFriend(String userId) { return shared.modules.storage.AccountStore.friends().isFriend(userId); }
    public FriendsEntity getFriend(String userId) { return shared.modules.storage.AccountStore.friends().getFriend(userId); }
    public List<FriendsEntity> getFriendList() { return shared.modules.storage.AccountStore.friends().list(); }
    public void refreshUser(String userId) { shared.modules.storage.AccountStore.friends().refreshUser(userId); }
}
