/*
 * Downloads an update package on one daemon background thread at a time. It writes to a ".part"
 * file, renames that file to the version's package name only after the whole body is copied, and
 * then starts the system installer on the main thread. The downloading flag is set under the lock
 * in download and cleared in the thread's finally block, so a second call made while one runs
 * returns at once.
 */
package modules.app.core.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import modules.app.core.apk.ApkUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an update package in the background (one at a time) into the package folder, under
 * the version's file name, and hands it to the installer when it is complete. The file is written
 * under a ".part" name first, so an interrupted download never counts as downloaded.
 */
public final class UpdateDownloader {
    private static final UpdateDownloader INSTANCE = new UpdateDownloader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that isDownloading, called on any thread, sees the worker's reset.
     */
    private volatile boolean downloading;

    private UpdateDownloader() {
    }

    public static UpdateDownloader getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Downloads url into dirPath as the package of version fileName, then installs it. */
    public synchronized void download(final String url, final String dirPath, final String fileName) {
        // Checked and set inside this synchronized method, so two calls at the same moment cannot
        // both start a thread.
        if (downloading || ApkUtils.isEmpty(url) || ApkUtils.isEmpty(dirPath)) {
            return;
        }
        downloading = true;
        Thread t = new Thread(() -> {
            // For version "1.2.3" the target is beldazo_1.2.3.apk, and it is first written as
            // beldazo_1.2.3.apk.part.
            File target = new File(dirPath, ApkUtils.getFileName(fileName));
            File part = new File(dirPath, target.getName() + ".part");
            try {
                fetch(url, part);
                // An older file of the same name is deleted first, because renameTo may fail when
                // the target exists.
                if (target.exists()) {
                    target.delete();
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot rename " + part);
                }
                main.post(() -> {
                    Context context = AppMaster.getInstance().getAppContext();
                    ApkUtils.install(context, target.getAbsolutePath());
                });
            } catch (IOException e) {
                LogUtils.e("UpdateDownloader", "download failed: " + e.getMessage());
                // The partial file is removed so that a later download starts from nothing.
                part.delete();
            } finally {
                // Runs on success, on an IOException and on any other exception, so the flag never
                // stays set.
                downloading = false;
            }
        }, "apk-download");
        t.setDaemon(true);
        t.start();
    }

    private void fetch(String url, File out) throws IOException {
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-success status or a missing body fails the download through an IOException.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
        }
    }
}
