package com.evmebex.base.net.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base of the app's data models, and the JSON body builder (JsonMap) requests are made with.
 */
public class BaseModel implements Serializable {

    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** A JSON object built key by key: p/add put a value, toJson/body give the result. */
    public static class JsonMap extends LinkedHashMap<String, Object> {

        public JsonMap p(String key, Object value) {
            put(key, value);
            return this;
        }

        public JsonMap add(String key, Object value) {
            return p(key, value);
        }

        public String toJson() {
            return GSON.toJson(this);
        }

        /** The map as a JSON request body. */
        public RequestBody body() {
            return RequestBody.create(JSON, toJson());
        }
    }
}
