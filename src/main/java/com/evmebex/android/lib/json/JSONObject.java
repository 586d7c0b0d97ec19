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
}
