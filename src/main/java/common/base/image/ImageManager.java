package common.base.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.concurrent.ExecutionException;

import common.base.image.glide.GlideManager;

/**
 * Loads an image as a bitmap, blocking the calling thread (call it off the main thread).
 */
public final class ImageManager {

    private ImageManager() {
    }

    /** the image at url at its own size, from the cache when it is there */
    public static Bitmap t(Context context, String url) throws InterruptedException, ExecutionException {
        return GlideManager.a(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).submit().get();
    }
}
