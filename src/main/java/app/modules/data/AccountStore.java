package app.modules.data;

/**
 * The signed-in user.
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id ("" when signed out). */
    public static String getLoginedUserId() { return app.core.user.UserSession.getUserId(); }
}
