package app.modules.common.util;

import android.content.Context;

import app.common.imagecache.ImageCacheUtils;

/**
 * The splash ad's picture on disk, in the app's picture cache (ImageCacheUtils), where the main
 * screen's full-screen ad looks for it.
 */
public final class SplashImageCache {

    private SplashImageCache() {
    }

    /**
     * The local path of url's picture, or null when it is not downloaded; with download, a
     * download starts for a later call.
     */
    public static String getLocalPath(Context context, String url, boolean download) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        return ImageCacheUtils.getCachedPath(context, url, download);
    }

    /** Downloads url's picture in the background unless it is on disk already. */
    public static void download(Context context, String url) {
        if (url != null && !url.isEmpty()) {
            ImageCacheUtils.download(url, false);
        }
    }
}
