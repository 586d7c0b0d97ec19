package com.evmebex.android.lib.json;

import org.json.JSONException;

import java.util.Map;

/**
 * The app's JSON object: Android's org.json.JSONObject under the library's name.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(Map map) {
        super(map);
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }

    /** The object under name as the app's JSONObject (a copy of a nested org.json object), or null. */
    @Override
    public JSONObject optJSONObject(String name) {
        Object value = opt(name);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof org.json.JSONObject) {
            try {
                return new JSONObject(value.toString());
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /** The text under name, null when there is none (no checked exception, as the app's callers expect). */
    @Override
    public String getString(String name) {
        return has(name) && !isNull(name) ? optString(name) : null;
    }

    /** The number under name, 0 when there is none or it is not a number. */
    @Override
    public int getInt(String name) {
        return optInt(name);
    }

    /** The number under name, 0 when there is none or it is not a number. */
    @Override
    public long getLong(String name) {
        return optLong(name);
    }

    /** The flag under name, false when there is none. */
    @Override
    public boolean getBoolean(String name) {
        return optBoolean(name);
    }
}
