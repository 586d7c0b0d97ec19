package app.modules.common.util;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.google.gson.Gson;

/**
 * The app config the server handed out at the last start, as JSON text ("app_config").
 */
public final class AppConfigCache {
    static final String KEY = "app_config";
    private static final Gson GSON = new Gson();

    private AppConfigCache() {
    }

    public static void save(Object config) {
        if (config != null) {
            SPHelper.write(KEY, GSON.toJson(config));
        }
    }

    public static String get() {
        return SPHelper.readString(KEY, "");
    }
}
