package app.common.storage;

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

    public List<FriendsEntity> getFriends() { return shared.modules.storage.AccountStore.friends().list(); }
}
