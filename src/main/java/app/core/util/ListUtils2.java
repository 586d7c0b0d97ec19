package app.core.util;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for lists, maps, texts and any object (null).
 */
public class ListUtils2 {

    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
    public static boolean isEmpty(Map<?, ?> m) { return m == null || m.isEmpty(); }
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isEmpty(Object o) { return o == null; }
    public static boolean isNotEmpty(Collection<?> c) { return !isEmpty(c); }
    public static boolean isNotEmpty(Map<?, ?> m) { return !isEmpty(m); }
    public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
    public static boolean isNotEmpty(Object o) { return o != null; }
    /** Not null, not empty and not only blanks. */
    public static boolean isNotBlank(CharSequence s) { return s != null && s.toString().trim().length() > 0; }
    /** A usable text: not blank and not the word "null". */
    public static boolean isValid(CharSequence s) { return isNotBlank(s) && !"null".equalsIgnoreCase(s.toString().trim()); }
}
