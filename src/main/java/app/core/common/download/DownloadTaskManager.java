/*
 * Keeps one running download per URL. startDownload wraps the bean in an UpdateDownloadRequest,
 * marks it downloading and submits it to a cached pool of daemon threads, recording both the
 * request and its Future under the URL. removeTask clears the flag and cancels the Future, and
 * pauseAll does that for every recorded URL. All public methods other than getInstance synchronise
 * on the singleton, so the two maps change together.
 */
package app.core.common.download;

import android.content.Context;

import com.evmebex.android.bean.DownloadFileBean;
import com.evmebex.android.update.UpdateDownloadRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.common.core.download.DownloadListener;

/**
 * The download service's running downloads, one UpdateDownloadRequest a URL on a background thread
 * (it resumes from the bytes already in the file); pausing stops them, the bytes stay for the next start.
 */
public final class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    /**
     * Daemon threads, so a running download does not keep the process's JVM from exiting.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "download-task");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, UpdateDownloadRequest> requests = new HashMap<>();
    private final Map<String, Future<?>> futures = new HashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * A URL counts as downloading only while its Future exists and has not finished; a finished
     * entry stays in the maps until removed but no longer blocks a new start.
     */
    public synchronized boolean isDownloading(String url) {
        Future<?> f = futures.get(url);
        return f != null && !f.isDone();
    }

    public synchronized void startDownload(Context context, DownloadFileBean bean, DownloadListener listener) {
        // A second start for a URL that is still running is ignored. context is not used.
        if (bean == null || isDownloading(bean.getDownloadURL())) {
            return;
        }
        UpdateDownloadRequest request = new UpdateDownloadRequest(bean, listener);
        // The downloading flag is set before the request is handed to a thread.
        request.setDownloading(true);
        requests.put(bean.getDownloadURL(), request);
        futures.put(bean.getDownloadURL(), executor.submit(request));
    }

    public synchronized void removeTask(String url) {
        UpdateDownloadRequest request = requests.remove(url);
        if (request != null) {
            // The flag is cleared first, then the Future is cancelled with interruption.
            request.setDownloading(false);
        }
        Future<?> f = futures.remove(url);
        if (f != null) {
            f.cancel(true);
        }
    }

    public synchronized void pauseAll() {
        // Iterates over a copy of the keys because removeTask removes entries from requests during
        // the loop.
        for (String url : new java.util.ArrayList<>(requests.keySet())) {
            removeTask(url);
        }
    }
}
