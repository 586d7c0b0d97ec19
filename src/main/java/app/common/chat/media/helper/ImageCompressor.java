package app.common.chat.media.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.RxUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks the pictures a chat sends: each is decoded at most MAX_SIDE pixels on its longer side and
 * written as a JPEG (quality QUALITY) under cache/chat_images, off the main thread. The callback
 * gets the new paths in the same order on the main thread; a picture that can't be read keeps its
 * own path.
 */
public class ImageCompressor {
    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 80;

    public interface Callback {
        void onCompressed(ArrayList<String> paths);
    }

    public static void compress(final List<String> paths, final Callback callback) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<ArrayList<String>>() {
            @Override
            public ArrayList<String> doSth(Object... args) {
                ArrayList<String> out = new ArrayList<>();
                if (paths != null) {
                    for (String path : paths) {
                        out.add(compressOne(path));
                    }
                }
                return out;
            }

            @Override
            public void onNext(ArrayList<String> result) {
                if (callback != null) {
                    callback.onCompressed(result);
                }
            }
        });
    }

    static String compressOne(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(AppMaster.getInstance().getAppContext().getCacheDir(), "chat_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return path;
        }
        File target = new File(dir, "img_" + System.nanoTime() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
