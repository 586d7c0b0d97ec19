/*
 * True only for non-blank text that is not exactly "null", so " null " and "NULL" still pass.
 */
package app.core.utils;

/**
 * Text checks.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.toString().trim().length() > 0 && !"null".equals(text.toString());
    }
}
