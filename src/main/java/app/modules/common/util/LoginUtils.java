package app.modules.common.util;

import app.core.user.UserSession;

/**
 * Whether a user is logged in (a stored session with a user id and a token).
 */
public final class LoginUtils {

    private LoginUtils() {
    }

    public static boolean isLogin() {
        return UserSession.isLoggedIn();
    }
}
