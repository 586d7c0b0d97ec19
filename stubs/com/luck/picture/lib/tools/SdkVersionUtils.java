// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only by JitPack).
package com.luck.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    /** Android 10 (Q) or newer: media are reached through content URIs, not file paths. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
