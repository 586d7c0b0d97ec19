package app.modules.account.user;

import app.core.user.UserSession;

/**
 * The logged-in user as the launch code asks for it.
 */
public final class UserManager {

    private UserManager() {
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    public static String getUserId() {
        String id = UserSession.getUserId();
        return id == null ? "" : id;
    }
}
