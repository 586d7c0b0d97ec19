package app.privacy.consent;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The stored answer to the privacy dialog (agreed or not), kept across starts.
 */
public final class FeatureSwitch {
    static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    private FeatureSwitch() {
    }

    public static void setPrivacyAgreed(boolean agreed) {
        SPHelper.write(KEY_PRIVACY_AGREED, agreed);
    }

    public static boolean isPrivacyAgreed() {
        return SPHelper.readBoolean(KEY_PRIVACY_AGREED, false);
    }
}
