package image.glide.request.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Download progress of images by url: a screen tracks a url with a listener, the network layer
 * that fetches images reports bytes read with onProgress, and the listener hears it on the main
 * thread until the url is untracked.
 */
public final class ImageProgressTracker {

    public interface Listener {
        void onProgress(int loaded, int total);
    }

    private static final Map<String, Listener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageProgressTracker() {
    }

    public static void track(String url, Listener listener) {
        if (url != null && listener != null) LISTENERS.put(url, listener);
    }

    public static void untrack(String url) {
        if (url != null) LISTENERS.remove(url);
    }

    /** Called by the image download with the bytes read so far of url and its length. */
    public static void onProgress(String url, long bytesRead, long contentLength) {
        Listener listener = url == null ? null : LISTENERS.get(url);
        if (listener == null) return;
        int loaded = (int) Math.min(Integer.MAX_VALUE, bytesRead);
        int total = (int) Math.min(Integer.MAX_VALUE, contentLength);
        MAIN.post(() -> listener.onProgress(loaded, total));
    }
}
