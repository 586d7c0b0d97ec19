package app.modules.common.util;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Suffixes for stored keys that hold once per app version (the splash guide is shown once per
 * version: "guide_sp" + suffix).
 */
public final class SpKeyUtils {

    private SpKeyUtils() {
    }

    public static String getKeySuffix() {
        return "_" + AppMaster.getInstance().getVersionCode();
    }
}
