/*
 * Puts an image where the gallery sees it, in two ways. saveToGallery inserts a MediaStore row and
 * streams the source into it, then reports the new uri on the main thread. copyToGallery copies a
 * File into the public Pictures folder and returns the copy. Both use the private copy helper,
 * which turns a missing stream into an IOException.
 */
package lib.core.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.core.callback.ResultCallback;

/** Puts images into the phone's gallery (MediaStore on Android 10+, the Pictures folder before). */
public final class MediaStoreHelper {
    private MediaStoreHelper() {
    }

    /** Copies the image at source into MediaStore's Pictures; callback gets the new item's uri (null if it failed). */
    public static void saveToGallery(Context context, Uri source, ResultCallback<String> callback) {
        // The I/O runs on the caller's thread. Only the callback is posted to the main looper,
        // even when the caller is already on it.
        String result = null;
        ContentResolver resolver = context.getContentResolver();
        String name = source.getLastPathSegment() == null ? "image_" + System.currentTimeMillis() + ".jpg" : source.getLastPathSegment();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Only a name ending in .png is typed image/png, and every other name is typed image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists only from Android 10, so it is set only there.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri target = null;
        try {
            target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (target != null) {
                // A file: uri is opened by its path, and any other scheme goes through the
                // resolver.
                try (InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath()) : resolver.openInputStream(source);
                     OutputStream out = resolver.openOutputStream(target)) {
                    copy(in, out);
                }
                result = target.toString();
            }
        } catch (IOException | RuntimeException e) {
            result = null;
            // On failure the row that was already inserted is deleted, so no empty gallery entry
            // is left. A failure of that delete is ignored.
            if (target != null) {
                try {
                    resolver.delete(target, null, null);
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (callback != null) {
            final String uri = result;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(uri));
        }
    }

    /** Copies file into the public Pictures folder; returns the copy (or the file itself if copying failed). */
    public static File copyToGallery(Context context, File file) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // When Pictures cannot be found or created, the input file comes back. A caller tells
        // whether a copy was made by comparing the result with its input.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) return file;
        File target = new File(dir, file.getName());
        // The same naming as the image downloader: when a.png exists the copy becomes 1_a.png,
        // then 2_a.png.
        for (int i = 1; target.exists(); i++) target = new File(dir, i + "_" + file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return target;
        } catch (IOException e) {
            // A half-written copy is removed and the original file is returned.
            target.delete();
            return file;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // openInputStream and openOutputStream can return null, and this sends that case down the
        // same failure path as a read error.
        if (in == null || out == null) throw new IOException("no stream");
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
