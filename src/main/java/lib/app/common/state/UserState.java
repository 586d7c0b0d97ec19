package lib.app.common.state;

import android.app.Activity;

import app.core.user.UserSession;

/**
 * The signed-in state as the main screen sees it: init() reads it from the saved session when the
 * screen starts. Without a signed-in user there is no room float or exit prompt to deal with, so
 * the back key goes straight to the double-press exit (handlesBackKey).
 */
public final class UserState {
    private static volatile boolean signedIn;

    private UserState() {
    }

    public static void init() {
        signedIn = UserSession.isLogin();
    }

    public static boolean isSignedIn() {
        return signedIn;
    }

    public static boolean handlesBackKey(Activity activity) {
        signedIn = UserSession.isLogin();
        return activity != null && !signedIn;
    }
}
