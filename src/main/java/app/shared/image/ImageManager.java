package app.shared.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

/** Loads a picture (URL or path) as a bitmap, waiting for it: call off the main thread. */
public final class ImageManager {

    private ImageManager() {
    }

    public static Bitmap loadBitmap(Context context, String source) throws ExecutionException, InterruptedException {
        return Glide.with(context).asBitmap().load(source).submit().get();
    }
}
