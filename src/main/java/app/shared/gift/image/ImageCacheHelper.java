package app.shared.gift.image;

import com.evmebex.android.lib.app.AppMaster;

import app.common.image.loader.ImageLoader2;

/**
 * Frees the image memory the room's gift pictures took.
 */
public final class ImageCacheHelper {
    private ImageCacheHelper() {
    }

    public static void clearCache() {
        if (AppMaster.getInstance().getAppContext() != null) {
            ImageLoader2.clearCache(AppMaster.getInstance().getAppContext());
        }
    }
}
