package app.core.client.helper;

import android.app.Activity;

import com.beldazo.captcha.CaptchaSdk;

/**
 * The captcha check before another SMS code (as VerifyHelper), for the password and phone
 * screens: the ticket goes to the callback's onSuccess and onVerified.
 */
public final class CaptchaHelper {
    private static final CaptchaHelper INSTANCE = new CaptchaHelper();

    /** Told the ticket of a completed check; a caller overrides the one it uses. */
    public abstract static class Callback {
        public void onSuccess(String ticket) {
        }

        public void onVerified(String ticket) {
        }
    }

    private CaptchaHelper() {
    }

    public static CaptchaHelper getInstance() {
        return INSTANCE;
    }

    public void showCaptcha(Activity activity, int type, Callback callback) {
        show(activity, type, callback);
    }

    public void show(Activity activity, int type, Callback callback) {
        CaptchaSdk.show(activity, ticket -> {
            callback.onSuccess(ticket);
            callback.onVerified(ticket);
        });
    }
}
