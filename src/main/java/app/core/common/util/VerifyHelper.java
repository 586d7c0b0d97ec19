package app.core.common.util;

import android.app.Activity;

import com.beldazo.captcha.CaptchaSdk;

/**
 * Runs the captcha check the server asks for before it sends another SMS code, and hands the
 * ticket to the caller, who sends the request again with it.
 */
public final class VerifyHelper {
    private static final VerifyHelper INSTANCE = new VerifyHelper();

    public interface VerifyCallback {
        void onVerified(String verifyToken);
    }

    public interface Callback {
        void onResult(String result);
    }

    private VerifyHelper() {
    }

    public static VerifyHelper getInstance() {
        return INSTANCE;
    }

    /** type: what the code is for (as the server named it). */
    public void verify(Activity activity, int type, VerifyCallback callback) {
        CaptchaSdk.show(activity, callback::onVerified);
    }

    /** The same check; httpCode: the server's answer that asked for it. */
    public void show(Activity activity, int httpCode, Callback callback) {
        CaptchaSdk.show(activity, callback::onResult);
    }
}
