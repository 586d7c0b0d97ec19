package app.common.imagecache;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A disk cache of pictures by URL (backgrounds, pendants, splash ads): one file per URL under
 * cacheDir/image_cache, named by the URL's MD5. Downloads run in the background.
 */
public final class ImageCacheUtils {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Set<String> LOADING = Collections.synchronizedSet(new HashSet<>());

    private ImageCacheUtils() {
    }

    private static File dir(Context context) {
        File dir = new File(context.getCacheDir(), "image_cache");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private static String key(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static File fileFor(String url) {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null || TextUtils.isEmpty(url)) return null;
        return new File(dir(context), key(url));
    }

    public static boolean isCached(String url) {
        File f = fileFor(url);
        return f != null && f.isFile() && f.length() > 0;
    }

    public static boolean exists(String url) {
        return isCached(url);
    }

    /** The cached file of this URL, or null when it is not downloaded (yet). */
    public static File getCachedFile(String url) {
        return isCached(url) ? fileFor(url) : null;
    }

    public static File getCacheFile(String url) {
        return getCachedFile(url);
    }

    public static File getFile(String url) {
        return getCachedFile(url);
    }

    /**
     * The cached file's path, or null; when it is not cached and download is set, a download
     * starts for a later call.
     */
    public static String getCachedPath(Context context, String url, boolean download) {
        File f = getCachedFile(url);
        if (f != null) return f.getAbsolutePath();
        if (download) download(url, false);
        return null;
    }

    /** Downloads the URL into the cache in the background (again when force is set). */
    public static void download(String url, boolean force) {
        final File target = fileFor(url);
        if (target == null || (!force && isCached(url)) || !LOADING.add(url)) return;
        EXECUTOR.execute(() -> {
            File part = new File(target.getPath() + ".part");
            try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) return;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                if (!part.renameTo(target)) part.delete();
            } catch (Exception e) {
                part.delete();
            } finally {
                LOADING.remove(url);
            }
        });
    }
}
