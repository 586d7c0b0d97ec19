package com.evmebex.android.lib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Lenient JSON reads.
 */
public class JsonUtils {

    /** A long field of a JSON object (given as text, a Map or a bean); 0 when absent or not a number. */
    public static long optLong(Object data, String key) {
        if (data == null || key == null) {
            return 0;
        }
        try {
            JsonElement e = data instanceof String ? JsonParser.parseString((String) data) : new Gson().toJsonTree(data);
            if (!e.isJsonObject()) {
                return 0;
            }
            JsonObject o = e.getAsJsonObject();
            return o.has(key) && o.get(key).isJsonPrimitive() ? ValueOf.toLong(o.get(key).getAsString()) : 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * JSON that came wrapped in a JSON string ("{\"a\":1}" inside quotes, with escapes) unwrapped to
     * plain JSON; other text is returned as it is.
     */
    public static String getRealJSONString(String json) {
        if (json == null) {
            return null;
        }
        String t = json.trim();
        if (t.startsWith("\"") && t.endsWith("\"")) {
            try {
                return JsonParser.parseString(t).getAsString();
            } catch (Exception e) {
                return json;
            }
        }
        return json;
    }
}
