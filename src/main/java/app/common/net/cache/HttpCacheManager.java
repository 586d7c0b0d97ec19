package app.common.net.cache;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.replay.entity.HttpDataCache;
import com.google.gson.Gson;

/**
 * Keeps the last answer of a request (as JSON, under the request's key) so that a screen can show
 * it at once on its next start, before the network answers.
 */
public class HttpCacheManager {
    private static final String PREFIX = "http_cache_";
    private static final HttpCacheManager INSTANCE = new HttpCacheManager();
    private final Gson gson = new Gson();

    public static HttpCacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object data) {
        HttpDataCache cache = new HttpDataCache();
        cache.setKey(key);
        cache.setValue(gson.toJson(data));
        cache.setTime(System.currentTimeMillis());
        SPHelper.write(PREFIX + key, gson.toJson(cache));
    }

    /** The cached answer of key, or null when none was kept. */
    public HttpDataCache get(String key) {
        String json = SPHelper.readString(PREFIX + key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, HttpDataCache.class);
    }
}
