package core.base.user;

/** The signed-in user's id as a number (0 when nobody is signed in). */
public final class UserHelper {
    private UserHelper() {
    }

    public static long getUserId() {
        return app.core.user.UserSession.getUid();
    }
}
