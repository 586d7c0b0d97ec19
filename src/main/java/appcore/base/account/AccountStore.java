/*
 * Forwards each saved stranger to the strangers part of shared.modules.storage.AccountStore,
 * behind a single instance of its own.
 */
package appcore.base.account;

import com.evmebex.greendao.model.StrangerEntity;

/**
 * Strangers who chatted with the user (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void saveStranger(StrangerEntity stranger) { shared.modules.storage.AccountStore.strangers().saveStranger(stranger); }
}
