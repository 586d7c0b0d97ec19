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

    /** A JSON request body built key by key: put adds a value, body gives the request body. */
    public static class JsonRequest {
        private final JsonMap map = new JsonMap();

        public JsonRequest put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public RequestBody body() {
            return map.body();
        }
    }

    /** A new, empty JSON request body. */
    protected JsonRequest jsonRequest() {
        return new JsonRequest();
    }

    /**
     * Runs the call on an io thread and hands its answer to the observer on the main thread; with a
     * host screen that has a lifecycle, the call ends when the host is destroyed.
     */
    @SuppressWarnings("unchecked")
    protected <T> void makeSubscribe(app.lifecycle.provider.ChatHostCallback host, io.reactivex.Observable<T> call,
                                     io.reactivex.Observer<T> observer) {
        io.reactivex.Observable<T> o = call.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (host instanceof com.trello.rxlifecycle3.LifecycleProvider) {
            o = o.compose(((com.trello.rxlifecycle3.LifecycleProvider<Object>) host).bindToLifecycle());
        }
        o.subscribe(observer);
    }
}
