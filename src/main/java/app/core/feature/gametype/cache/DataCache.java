package app.core.feature.gametype.cache;

import com.evmebex.android.commondb.JsonStr;
import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Keeps a JSON text per slot (the kind of data) and key on the phone, for showing it offline.
 */
public final class DataCache {
    private DataCache() {
    }

    public static void save(String json, String key, int slot) {
        SPHelper.write(name(slot, key), json);
    }

    /** The text kept under slot and key, or null. */
    public static JsonStr read(int slot, String key) {
        String json = SPHelper.readString(name(slot, key), null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        JsonStr str = new JsonStr();
        str.setJsonStr(json);
        str.setType(slot);
        str.setUserId(key);
        return str;
    }

    private static String name(int slot, String key) {
        return "data_cache_" + slot + "_" + key;
    }
}
