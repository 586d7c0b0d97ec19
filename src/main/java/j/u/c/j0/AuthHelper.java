package j.u.c.j0;

import android.app.Activity;

import app.core.common.util.VerifyHelper;

/**
 * The security check (captcha) the server asks for before it sends another SMS code; the ticket
 * goes with the repeated request.
 */
public final class AuthHelper {
    private static final AuthHelper INSTANCE = new AuthHelper();

    public interface AuthCallback {
        void onResult(String token);
    }

    private AuthHelper() {
    }

    public static AuthHelper getInstance() {
        return INSTANCE;
    }

    /** type: what the code is for, as the server named it. */
    public void requestAuth(Activity activity, int type, AuthCallback callback) {
        VerifyHelper.getInstance().verify(activity, type, callback::onResult);
    }
}
