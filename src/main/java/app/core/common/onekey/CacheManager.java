package app.core.common.onekey;

import android.app.Activity;

import com.beldazo.carrier.CarrierAuth;

import app.core.common.login.helper.OneKeyListener;
import app.core.common.login.helper.OneKeyManager;

/**
 * The app's side of the carrier's one-key login SDK: reads the SIM's number ahead of time
 * (prepare), opens and closes the carrier's page, and drops what it read (release).
 */
public final class CacheManager {
    private static String preparedMask;

    private CacheManager() {
    }

    /** Reads the SIM's number ahead of the page, so it opens at once. */
    public static synchronized void prepare() {
        preparedMask = CarrierAuth.maskedPhone();
    }

    public static synchronized void release() {
        preparedMask = null;
    }

    /** The masked number read by prepare, or null. */
    public static synchronized String getPreparedMask() {
        return preparedMask;
    }

    public static void openAuthPage(Activity activity, OneKeyListener listener) {
        OneKeyManager.getInstance().setActive(true);
        CarrierAuth.openAuthPage(activity, new CarrierAuth.Listener() {
            @Override
            public void onToken(String token) {
                listener.onTokenReceived(token);
            }

            @Override
            public void onCancel() {
                OneKeyManager.getInstance().setActive(false);
                listener.onCancel();
            }

            @Override
            public void onFailure(String reason) {
                OneKeyManager.getInstance().setActive(false);
                listener.onFailure();
            }

            @Override
            public void onTermsClick() {
                listener.onAgreementClick();
            }
        });
    }

    public static void closeAuthPage() {
        CarrierAuth.closeAuthPage();
    }
}
