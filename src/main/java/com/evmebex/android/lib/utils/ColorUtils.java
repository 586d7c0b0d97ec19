package com.evmebex.android.lib.utils;

/**
 * Colour parsing that tolerates empty and malformed values.
 */
public class ColorUtils {

    /** "#RRGGBB"/"#AARRGGBB" (the '#' may be missing); an empty or bad value gives transparent (0). */
    public static int parseColor(String color) {
        return StringUtils.formatColorWithString(color, 0);
    }

    public static int formatColorWithString(String color, int defaultColor) {
        return StringUtils.formatColorWithString(color, defaultColor);
    }
}
