package app.modules.common.util;

import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.google.gson.Gson;

/**
 * The splash ad the server last handed out, kept for the next start. An ad outside its time
 * window (start_time / end_time in seconds, 0 = open) is not returned.
 */
public final class SplashConfigCache {
    static final String KEY = "splash_config";
    private static final Gson GSON = new Gson();

    private SplashConfigCache() {
    }

    public static V2SplashConfigEntity get() {
        String json = SPHelper.readString(KEY, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        V2SplashConfigEntity entity;
        try {
            entity = GSON.fromJson(json, V2SplashConfigEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        if (entity == null || (entity.getStart_time() > 0 && now < entity.getStart_time())
                || (entity.getEnd_time() > 0 && now > entity.getEnd_time())) {
            return null;
        }
        return entity;
    }

    public static void save(V2SplashConfigEntity entity) {
        if (entity == null) {
            clear();
        } else {
            SPHelper.write(KEY, GSON.toJson(entity));
        }
    }

    public static void clear() {
        SPHelper.delete(KEY);
    }
}
