package com.beldazo.backend.modules;

import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: part base-lib's endpoints: the nobility titles (name, icon,
 * description and prices of each title, by id), as the admin publishes them.
 */
public class BaseLibEndpoints implements BackendModule {
    public static final int TITLE_UNKNOWN = 3201;

    private final Map<Long, Map<String, Object>> titles = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/nobility/title", this::title);
    }

    /** Publishes (or replaces) a nobility title. */
    public synchronized void setTitle(long id, String name, String desc, String icon) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("name", name);
        t.put("desc", desc);
        t.put("icon", icon);
        titles.put(id, t);
    }

    private synchronized Object title(Call call) throws ApiError {
        long id;
        try {
            id = Long.parseLong(call.param("id"));
        } catch (RuntimeException e) {
            throw new ApiError(Call.BAD_PARAM, "bad id");
        }
        Map<String, Object> t = titles.get(id);
        if (t == null) {
            throw new ApiError(TITLE_UNKNOWN, "no such title");
        }
        return t;
    }
}
