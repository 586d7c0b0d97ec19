package j.u.t;

import com.evmebex.android.me.bean.LoginUserInfoModel;

/**
 * The accounts kept on this device (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /** The account kept on this device for a phone number, or null. */
    public LoginUserInfoModel findBound(String phone) { return shared.modules.storage.AccountStore.accounts().findBound(phone); }
}
