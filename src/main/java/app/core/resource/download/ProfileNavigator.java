/*
 * Downloads effect files and keeps each one in an "effects" cache folder, under a name derived
 * from its address. fetchZip computes the target path on the calling thread, then runs the
 * download on one shared background thread. download streams the body to a ".part" file first,
 * then either unpacks it into the target (zip) or renames it onto the target. Results, a path or
 * "", are posted to the main thread through UIHandler.
 */
package app.core.resource.download;

import android.content.Context;

import com.evmebex.android.lib.utils.UIHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.config.AppContextProvider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloaded effect resources (entrance effects): each address is kept as one local file named
 * after it. A download that is a zip is unpacked to its first file. Results come back on the
 * main thread.
 */
public final class ProfileNavigator {

    /** Result of a download: the local path, or "" when it failed. */
    public interface ResultCallback {
        /**
         * The value passed is always a String: the cached file's path, or "" on failure.
         */
        void onResult(Object path);
    }

    /**
     * One thread, so downloads run one at a time in the order they were requested.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static OkHttpClient client;

    private ProfileNavigator() {
    }

    /**
     * The client is built on first use; synchronized so two threads cannot each build one.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static File cacheDir() {
        Context context = AppContextProvider.getContext();
        // Without an app context, the JVM temp directory stands in as the base folder.
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "effects");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The local file an address is kept in (whether or not it has been downloaded). */
    public static String getCachePath(String url) {
        // The file name is the address's hash, so the same address always maps to the same file.
        return new File(cacheDir(), name(url)).getAbsolutePath();
    }

    /** The playable file for a cache path, or "" when it is not on disk yet. */
    public static String getUnzipPath(String cachePath) {
        if (cachePath == null || cachePath.isEmpty()) {
            return "";
        }
        File file = new File(cachePath);
        // A missing or zero-length file counts as not downloaded.
        return file.isFile() && file.length() > 0 ? cachePath : "";
    }

    /** Downloads url into its cache path (unpacking a zip) and reports the path, or "". */
    public static void fetchZip(String url, ResultCallback callback) {
        // Resolved before queuing, so the catch below deletes exactly this file.
        String target = getCachePath(url);
        EXECUTOR.execute(() -> {
            String result;
            try {
                download(url, new File(target));
                result = getUnzipPath(target);
            } catch (IOException | RuntimeException e) {
                // Drops any partly written target so a later getUnzipPath does not report it.
                new File(target).delete();
                result = "";
            }
            String path = result;
            if (callback != null) {
                // No callback means nothing is posted at all.
                UIHandler.get().post(() -> callback.onResult(path));
            }
        });
    }

    private static void download(String url, File target) throws IOException {
        // The body lands here first, so the target only appears once the copy has finished.
        File tmp = new File(target.getPath() + ".part");
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx reply or a missing body raises an IOException carrying the HTTP code, e.g.
            // "download failed: 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                copy(in, out);
            }
        }
        // An empty body reads -1 and is not a zip. It is renamed as is, and getUnzipPath then
        // reports "" for it.
        if (isZip(tmp)) {
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(tmp)))) {
                ZipEntry entry;
                boolean found = false;
                while ((entry = zin.getNextEntry()) != null) {
                    // Only the first non-directory entry is extracted; later entries are ignored.
                    if (!entry.isDirectory()) {
                        try (OutputStream out = new FileOutputStream(target)) {
                            copy(zin, out);
                        }
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new IOException("empty zip");
                }
            } finally {
                // The ".part" file is removed whether unpacking succeeded or threw.
                tmp.delete();
            }
        } else if (!tmp.renameTo(target)) {
            // A failed rename is reported as an IOException, which fetchZip turns into "".
            throw new IOException("cannot store " + target);
        }
    }

    private static boolean isZip(File file) throws IOException {
        try (InputStream in = new java.io.FileInputStream(file)) {
            // Zip files start with the bytes 'P' 'K'; a file shorter than two bytes fails this
            // test.
            return in.read() == 'P' && in.read() == 'K';
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String name(String url) {
        try {
            // A null address is hashed as the text "null". BigInteger(1, …) keeps the value
            // positive, and %032x pads it to 32 hex digits, so a digest starting with a zero byte
            // still gives 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Fallback when MD5 is unavailable: the address's hashCode in hex, so names are up to
            // 8 characters.
            return Integer.toHexString(String.valueOf(url).hashCode());
        }
    }
}
