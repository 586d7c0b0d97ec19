package app.core.vip.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON object text as a Map (empty when the text is not a JSON object).
 */
public class TrackEvent {

    public static Map<String, Object> toMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new HashMap<>();
        }
        try {
            Map<String, Object> m = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
            return m == null ? new HashMap<>() : m;
        } catch (RuntimeException e) {
            return new HashMap<>();
        }
    }
}
