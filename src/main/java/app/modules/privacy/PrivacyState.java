package app.modules.privacy;

import com.evmebex.android.lib.mmkv.SPHelper;

import app.privacy.consent.FeatureSwitch;

/**
 * The record of the user's privacy consent: whether they agreed and when (seconds).
 */
public final class PrivacyState {
    static final String KEY_AGREED_AT = "privacy_agreed_time";

    private PrivacyState() {
    }

    public static void setAgreed(boolean agreed) {
        FeatureSwitch.setPrivacyAgreed(agreed);
        if (agreed) {
            SPHelper.write(KEY_AGREED_AT, System.currentTimeMillis() / 1000L);
        } else {
            SPHelper.delete(KEY_AGREED_AT);
        }
    }

    public static boolean isAgreed() {
        return FeatureSwitch.isPrivacyAgreed();
    }

    /** When the user agreed, in seconds; 0 when they have not. */
    public static long getAgreedTime() {
        return SPHelper.readLong(KEY_AGREED_AT, 0L);
    }
}
