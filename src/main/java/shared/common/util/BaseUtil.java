package shared.common.util;

/**
 * Base of the static helper classes (PlayUtil): they are used through their static methods only.
 */
public abstract class BaseUtil {
    protected BaseUtil() {
    }
}
