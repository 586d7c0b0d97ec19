package j.u.i;

/**
 * The signed-in user's id as a number, for code that compares it with the numeric ids of gift and
 * seat messages. Reads the session kept by app.core.user.UserSession.
 */
public final class UserSession {

    private UserSession() {
    }

    public static long getUserId() {
        return app.core.user.UserSession.getUid();
    }

    public static boolean isSelf(long userId) {
        return userId != 0 && userId == getUserId();
    }

    /** userKey: a user id as text */
    public static boolean isSelfKey(String userKey) {
        return app.core.user.UserSession.isSelf(userKey);
    }
}
