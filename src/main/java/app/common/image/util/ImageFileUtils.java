package app.common.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files: GIF detection, bounds without decoding, sampled decoding and saving as JPEG.
 */
public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    /** Whether the file starts with a GIF header. */
    public static boolean isGif(String path) {
        return isGif(path, 1);
    }

    /** Whether the file is a GIF with at least minFrames frames (2: an animated GIF). */
    public static boolean isGif(String path, int minFrames) {
        if (path == null) return false;
        File file = new File(path);
        if (!file.isFile()) return false;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) Math.min(file.length(), 8 * 1024 * 1024)];
            int read = 0;
            int n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) read += n;
            if (read < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F' || data[3] != '8') return false;
            int frames = 0;
            for (int i = 0; i + 2 < read; i++) {
                // a Graphic Control Extension precedes each frame
                if ((data[i] & 0xff) == 0x21 && (data[i + 1] & 0xff) == 0xF9 && (data[i + 2] & 0xff) == 0x04) frames++;
            }
            return Math.max(frames, 1) >= minFrames;
        } catch (Exception e) {
            return false;
        }
    }

    /** Width, height and MIME type of the image file, without decoding its pixels. */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Decodes the file at a power-of-two sample size that still covers reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getImageOptions(path);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, path, quality, false);
    }

    /** Writes the bitmap as JPEG; recycles it afterwards when asked. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, boolean recycle) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        } catch (Exception e) {
            return false;
        } finally {
            if (recycle && !bitmap.isRecycled()) bitmap.recycle();
        }
    }
}
