package apng.player.core.support;

import lib.apng.core.support.ApngPaths;

/**
 * Where ApngImageView copies an APNG asset before playing it.
 */
public class CacheUtils {

    public static String getCachePath(String name) {
        return ApngPaths.getCachePath(name);
    }
}
