package com.evmebex.android.lib.json;

import org.json.JSONException;

import java.util.Map;

/**
 * The app's JSON object: Android's org.json.JSONObject under the library's name. Its typed getters
 * throw nothing (the RN bridge reads its parameters without try): a missing or null string is null,
 * a missing or unreadable number is 0, a missing or unreadable boolean is false.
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

    @Override
    public String getString(String name) {
        Object value = opt(name);
        return value == null || value == NULL ? null : value.toString();
    }

    @Override
    public int getInt(String name) {
        return optInt(name);
    }

    @Override
    public long getLong(String name) {
        return optLong(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return optBoolean(name);
    }
}
