package app.modules.privacy;

import com.evmebex.android.lib.utils.AppManager;

import app.modules.common.launch.LaunchManager;

/**
 * What every privacy callback does besides its own work: while the dialog is up the launch waits
 * for consent; a refusal keeps the user out (the stored consent is cleared and every screen of
 * the app closes).
 */
public final class PrivacyCallbackDefaults {

    private PrivacyCallbackDefaults() {
    }

    public static void onShow(PrivacyCallback callback) {
        LaunchManager.getInstance().setPending(true);
    }

    public static void cancel(PrivacyCallback callback) {
        PrivacyState.setAgreed(false);
        LaunchManager.getInstance().setPending(true);
        AppManager.getAppManager().finishAllActivity();
    }
}
