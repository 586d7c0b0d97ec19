package app.core.params;

import com.evmebex.android.lib.framework.Callback;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON text of a parameter object handed to React Native (events, scenes, promise
 * results): {"name": value, ...} in the order the values were put.
 */
public class ParamsBuilder {
    private static final Gson GSON = new Gson();
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public static ParamsBuilder builder() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public String build() {
        return GSON.toJson(values);
    }

    public void toJson(Callback<String> callback) {
        if (callback != null) {
            callback.call(build());
        }
    }
}
