package com.evmebex.android.lib.utils;

import android.os.Build;

/**
 * How the device supports a light (dark-icon) status bar.
 */
public class RomUtils {

    public static final int AVAILABLE_ROM_TYPE_NONE = 0;
    public static final int AVAILABLE_ROM_TYPE_MIUI = 1;
    public static final int AVAILABLE_ROM_TYPE_ANDROID_6 = 3;

    /** 1 for MIUI, 3 for Android 6 and later, 0 otherwise. */
    public static int getLightStatausBarAvailableRomType() {
        if (Rom.isMiui()) {
            return AVAILABLE_ROM_TYPE_MIUI;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return AVAILABLE_ROM_TYPE_ANDROID_6;
        }
        return AVAILABLE_ROM_TYPE_NONE;
    }
}
