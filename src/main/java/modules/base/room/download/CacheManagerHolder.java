package modules.base.room.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads room decorations (seat ripples, frames) into the local cache in the background, one
 * file at a time, so that the next showing plays them from disk. A file already cached or already
 * being fetched is not fetched again; a failed download leaves no file behind.
 */
public final class CacheManagerHolder {

    private static final CacheManagerHolder INSTANCE = new CacheManagerHolder();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "room-cache-download");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> pending = Collections.synchronizedSet(new HashSet<>());
    private final OkHttpClient client = new OkHttpClient();

    private CacheManagerHolder() {
    }

    public static CacheManagerHolder getInstance() {
        return INSTANCE;
    }

    /** Fetches {@code url} into {@code path} unless it is there or on its way. */
    public void download(String path, String url) {
        if (path == null || url == null || url.isEmpty()) {
            return;
        }
        if (new File(path).exists() || !pending.add(path)) {
            return;
        }
        executor.execute(() -> {
            try {
                fetch(path, url);
            } finally {
                pending.remove(path);
            }
        });
    }

    private void fetch(String path, String url) {
        File target = new File(path);
        File part = new File(path + ".part");
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return;
            }
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (Exception e) {
            part.delete();
        }
    }
}
