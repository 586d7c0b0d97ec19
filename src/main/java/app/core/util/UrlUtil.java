package app.core.util;

import common.shared.resource.ResourceCache;

/** The local file of a downloaded resource address (see {@link ResourceCache}). */
public final class UrlUtil {
    private UrlUtil() {
    }

    public static String toUrl(String url) {
        return ResourceCache.getLocalPath(url);
    }
}
