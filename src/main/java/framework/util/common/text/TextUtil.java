package framework.util.common.text;

/** Text checks. */
public final class TextUtil {
    private TextUtil() {
    }

    /** True for null and "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
