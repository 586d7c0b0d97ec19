/*
 * Guesses the device vendor by looking for name fragments in the build's manufacturer and brand;
 * each check scans both fields for any of its fragments.
 */
package com.evmebex.android.lib.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor system the device runs (from the build's manufacturer and brand).
 */
public class Rom {

    private static boolean is(String... names) {
        // Locale.US keeps lower-casing independent of the device language; manufacturer Xiaomi
        // with brand Redmi gives "xiaomi redmi".
        String m = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        for (String n : names) {
            if (m.contains(n)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() { return is("xiaomi", "redmi"); }
    public static boolean isEmui() { return is("huawei"); }
    public static boolean isHonor() { return is("honor"); }
    public static boolean isVivo() { return is("vivo"); }
    public static boolean isOppo() { return is("oppo", "realme", "oneplus"); }
}
