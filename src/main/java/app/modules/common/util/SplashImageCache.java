package app.modules.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The splash ad's picture on disk: one file per picture URL in the app's cache folder "splash"
 * (download into another folder: the same for other pictures the app keeps, e.g. gift materials).
 */
public final class SplashImageCache {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private SplashImageCache() {
    }

    public static File getFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), "splash"), name(url));
    }

    /** The file url's picture is kept in, in the folder dir. */
    public static File getFile(File dir, String url) {
        return new File(dir, name(url));
    }

    /**
     * The local path of url's picture; with onlyIfCached, null unless it has been downloaded.
     */
    public static String getLocalPath(Context context, String url, boolean onlyIfCached) {
        if (context == null || url == null || url.isEmpty()) {
            return null;
        }
        File f = getFile(context, url);
        return !onlyIfCached || f.isFile() ? f.getAbsolutePath() : null;
    }

    /** Downloads url's picture in the background unless it is on disk already. */
    public static void download(Context context, String url) {
        if (context == null) {
            return;
        }
        download(context, url, new File(context.getCacheDir(), "splash"));
    }

    /** Downloads url into the folder dir in the background unless it is there already. */
    public static void download(Context context, String url, File dir) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        File target = getFile(dir, url);
        if (target.isFile()) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            File part = new File(dir, target.getName() + ".part");
            try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null || (!dir.isDirectory() && !dir.mkdirs())) {
                    return;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                if (!part.renameTo(target)) {
                    part.delete();
                }
            } catch (IOException | IllegalArgumentException e) {
                part.delete();
            }
        });
    }

    private static String name(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
