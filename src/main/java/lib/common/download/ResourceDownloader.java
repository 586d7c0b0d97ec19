/*
 * Downloads files on one worker thread, so queued downloads run one at a time in order. The static
 * download maps a url to a file in the cache's resources folder and hands it to the instance
 * download, which tries each url until one succeeds. fetch writes the body to a .part file and
 * renames it to the target only when complete.
 */
package lib.common.download;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the app's resource files (effect videos, resource lists) into local files, off the
 * main thread. A download writes to a temporary file first and renames it when complete.
 */
public final class ResourceDownloader {
    private static final ResourceDownloader INSTANCE = new ResourceDownloader();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Success {
        void onDone(String localPath);
    }

    public interface Failure {
        void onFailed(String message);
    }

    private ResourceDownloader() {
    }

    public static ResourceDownloader getInstance() {
        return INSTANCE;
    }

    /** Downloads url into the app's resource folder; done gets the local path (may be null). */
    public static void download(String url, Success done) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return;
        }
        File dir = AppMaster.getInstance().getAppContext() == null ? null
                : new File(AppMaster.getInstance().getAppContext().getCacheDir(), "resources");
        if (dir == null) {
            return;
        }
        // The name is the hex of url.hashCode(), so the same url always maps to the same file and
        // a new download replaces it. Two urls with equal hashes would share one file.
        String name = Integer.toHexString(url.hashCode());
        // No failure callback is passed here, so a failed download is only logged.
        INSTANCE.download(new File(dir, name).getAbsolutePath(), done, null, java.util.Collections.singletonList(url));
    }

    /** Downloads the first url that works into localPath. */
    public void download(String localPath, Success done, Failure failed, List<String> urls) {
        // Runs on the worker thread, so done and failed are called there, not on the main thread.
        EXECUTOR.execute(() -> {
            // This is the message reported when urls is empty, because the loop then never runs.
            String error = "no url";
            for (String url : urls) {
                try {
                    fetch(url, new File(localPath));
                    if (done != null) {
                        done.onDone(localPath);
                    }
                    return;
                } catch (Exception e) {
                    // Only the last url's error reaches failed; earlier errors are only logged.
                    error = e.getMessage();
                    LogUtils.e("resource download failed: " + url + " " + error);
                }
            }
            if (failed != null) {
                failed.onFailed(error);
            }
        });
    }

    private static void fetch(String url, File target) throws Exception {
        File parent = target.getParentFile();
        // Creates the target folder on first use. A folder that cannot be made fails this url.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException("cannot create " + parent);
        }
        File tmp = new File(target.getPath() + ".part");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // The rename happens only after both streams are closed, so the target never holds a
        // partly written body. After a failed attempt the .part file stays behind until the next
        // attempt truncates it.
        if (!tmp.renameTo(target)) {
            throw new IllegalStateException("cannot move " + tmp);
        }
    }
}
