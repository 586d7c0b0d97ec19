package app.core.common;

import app.core.user.UserSession;

/**
 * The signed-in user's id as stored at login ("" when nobody is signed in).
 */
public final class UserContext {

    private UserContext() {
    }

    public static String getUserId() {
        return UserSession.getUserId();
    }
}
