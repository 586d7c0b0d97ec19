package app.main.common;

import app.core.user.UserSession;

/**
 * Whether a user id is the signed-in user.
 */
public final class UserUtils {
    private UserUtils() {
    }

    public static boolean isCurrentUser(Object userId) {
        return UserSession.isSelf(userId);
    }
}
