/*
 * Converts any object to a number or string without throwing. Number instances convert directly,
 * and Booleans become 1 or 0. Anything else is parsed from its trimmed toString through parse,
 * with 0 or the caller's default on failure.
 */
package com.evmebex.android.lib.utils;

/**
 * Lenient conversions: a null, empty or unparsable value gives 0 (or "" for strings).
 */
public class ValueOf {

    public static String toString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static int toInt(Object o) {
        return toInt(o, 0);
    }

    public static int toInt(Object o, int defaultValue) {
        if (o instanceof Number) {
            // Narrowing truncates and can wrap: 3.9 gives 3.
            return ((Number) o).intValue();
        }
        Double d = parse(o);
        // Text goes through double parsing, so "3.9" gives 3 and "1e3" gives 1000.
        return d == null ? defaultValue : d.intValue();
    }

    public static long toLong(Object o) {
        return toLong(o, 0L);
    }

    public static long toLong(Object o, long defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o != null) {
            try {
                // Tried first so whole-number text keeps full precision: "9007199254740993" would
                // lose its last digit through a double.
                return Long.parseLong(o.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Reached for text such as "12.5" (gives 12), for booleans, and for unparsable text, which
        // gives the default.
        Double d = parse(o);
        return d == null ? defaultValue : d.longValue();
    }

    public static float toFloat(Object o) {
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        Double d = parse(o);
        return d == null ? 0f : d.floatValue();
    }

    public static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        Double d = parse(o);
        return d == null ? 0d : d;
    }

    private static Double parse(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? 1d : 0d;
        }
        // Trimming lets " 42 " parse, and blank text counts as missing.
        String s = o.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
