/*
 * Downloads an image url to a file in the app cache on a single background thread. It reports the
 * file, or a failure, through a listener posted to the main looper. Because the executor has one
 * thread, downloads run one at a time in call order, and name choice and writing never overlap.
 */
package lib.core.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.core.image.save.ImageSaveCallback;

/** Downloads images to files (the web pages' "save picture"). */
public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /** Downloads url into the app's cache folder; the listener hears the file or the failure on the main thread. */
    public void downloadImage(Context context, String url, ImageSaveCallback.SaveListener listener) {
        // The cache folder is read on the caller's thread, and everything after this runs on the
        // executor.
        File dir = new File(context.getCacheDir(), "saved_images");
        executor.execute(() -> {
            File file = null;
            File tmp = null;
            HttpURLConnection conn = null;
            try {
                if (!dir.exists()) dir.mkdirs();
                // The name is the text after the last slash with any query cut off. An empty name,
                // or one without a dot, gets a timestamped .jpg name.
                String name = url.substring(url.lastIndexOf('/') + 1);
                int q = name.indexOf('?');
                if (q >= 0) name = name.substring(0, q);
                if (name.isEmpty() || !name.contains(".")) name = "img_" + System.currentTimeMillis() + ".jpg";
                File target = new File(dir, name);
                // Never overwrites a file: if photo.jpg exists it tries 1_photo.jpg, then
                // 2_photo.jpg, and so on.
                for (int i = 1; target.exists(); i++) target = new File(dir, i + "_" + name);
                // The body goes to a .part file first, so the target name only appears once the
                // whole body was written.
                tmp = new File(dir, target.getName() + ".part");
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Only statuses 200 to 299 are read. Any other status leaves file null and ends in
                // onFailed.
                if (conn.getResponseCode() / 100 == 2) {
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    if (tmp.renameTo(target)) file = target;
                }
            } catch (Exception e) {
                file = null;
            } finally {
                if (conn != null) conn.disconnect();
                // A failed download, a non-2xx status or a failed rename all remove the partial
                // file.
                if (file == null && tmp != null) tmp.delete();
            }
            final File result = file;
            if (listener != null) {
                main.post(() -> {
                    if (result != null) listener.onSuccess(result);
                    else listener.onFailed();
                });
            }
        });
    }
}
