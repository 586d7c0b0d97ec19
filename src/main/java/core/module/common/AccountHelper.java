package core.module.common;

import app.core.user.UserSession;

/**
 * Whether an id is the signed-in account's.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    public static boolean isSelf(String userId) {
        return userId != null && userId.equals(UserSession.getUserId());
    }
}
