package com.evmebex.android.lib.utils;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Gson in a small builder: GSON.create().data(json).getSync(Bean.class) parses now (null when the
 * text is empty or not valid); get(type, callback) and json(object, callback) work on a background
 * thread and call back on the main thread when callbackInUI() was set (otherwise on that thread).
 * A lifecycle owner given to create() stops callbacks after it is destroyed.
 */
public class GSON {

    private static final Gson G = new Gson();

    /** A framework Callback too: get(...) and json(...) take either kind. */
    public interface Callback<T> extends com.evmebex.android.lib.framework.Callback<T> {
        void onResult(T result);

        @Override
        default void call(T result) {
            onResult(result);
        }
    }

    private final Object owner;
    private boolean inUI;
    private String data;

    private GSON(Object owner) {
        this.owner = owner;
    }

    public static GSON create() {
        return new GSON(null);
    }

    public static GSON create(Object lifecycleOwner) {
        return new GSON(lifecycleOwner);
    }

    public static Gson gson() {
        return G;
    }

    public GSON callbackInUI() {
        inUI = true;
        return this;
    }

    public GSON data(String json) {
        this.data = json;
        return this;
    }

    public <T> T getSync(Class<T> clazz) {
        return parse(clazz);
    }

    public <T> T getSync(Type type) {
        return parse(type);
    }

    public <T> void get(Class<T> clazz, com.evmebex.android.lib.framework.Callback<T> callback) {
        async(() -> this.<T>parse(clazz), callback);
    }

    public <T> void get(Type type, com.evmebex.android.lib.framework.Callback<T> callback) {
        async(() -> this.<T>parse(type), callback);
    }

    public String json(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof org.json.JSONObject || o instanceof org.json.JSONArray) {
            // org.json values are JSON already: their text (Gson would write their inner fields)
            return o.toString();
        }
        try {
            return G.toJson(o);
        } catch (Exception e) {
            LogUtils.showException(e);
            return null;
        }
    }

    public void json(Object o, com.evmebex.android.lib.framework.Callback<String> callback) {
        async(() -> json(o), callback);
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(Type type) {
        if (StringUtils.isEmptyOrNullStr(data)) {
            return null;
        }
        try {
            return (T) G.fromJson(data, type);
        } catch (Exception e) {
            LogUtils.e("GSON", "parse failed: " + e.getMessage());
            return null;
        }
    }

    private interface Job<T> {
        T run();
    }

    private static final class Box<T> {
        final T value;

        Box(T value) {
            this.value = value;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void async(Job<T> job, com.evmebex.android.lib.framework.Callback<T> callback) {
        Observable<Box<T>> o = Observable.fromCallable(() -> new Box<>(job.run())).subscribeOn(Schedulers.io());
        if (inUI) {
            o = o.observeOn(AndroidSchedulers.mainThread());
        }
        if (owner instanceof LifecycleProvider) {
            o = o.compose(((LifecycleProvider) owner).bindToLifecycle());
        }
        o.subscribe(box -> {
            if (callback != null) {
                callback.call(box.value);
            }
        }, LogUtils::showException);
    }
}
