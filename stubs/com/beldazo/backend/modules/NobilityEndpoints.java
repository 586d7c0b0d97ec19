package com.beldazo.backend.modules;

import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: the nobility titles (name, icon,
 * description of each title, by id) and the member (VIP) resources (icons, frames, effects: each
 * with its Android content, an address or a JSON text), as the admin publishes them. The avatar frames on
 * sale ({@link #FRAMES}) are published at the start, each a plain picture the server serves as its CDN would;
 * a user wears one when the account's extra "frame_id" names it. A room's nobles
 * (its members holding a title, in the account's extra "nobility_id") are counted for the room's nobility
 * tag, which every room shows.
 */
public class NobilityEndpoints implements BackendModule {
    public static final int TITLE_UNKNOWN = 3201;
    public static final int RESOURCE_UNKNOWN = 3202;

    private final Map<Long, Map<String, Object>> titles = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> resources = new LinkedHashMap<>();

    /** The avatar frames on sale: resource id, name and colour. */
    public static final Object[][] FRAMES = {{8001L, "金色头像框", 0xFFC83C}, {8002L, "紫色头像框", 0xA050E0}};

    @Override
    public void started(com.beldazo.backend.BackendServer server) {
        for (Object[] f : FRAMES) {
            String url = server.publish("/static/frame/" + f[0] + ".png",
                    RoomWallpaperEndpoints.png(new java.awt.Color((Integer) f[2]), 120, 120), "image/png");
            setVipResource((Long) f[0], (String) f[1], url, url);
        }
    }

    @Override
    public void register(Routes routes) {
        routes.on("/nobility/title", this::title);
        routes.on("/vip/resource", this::resource);
        routes.on("/vip/resources", call -> resources());
        routes.on("/chatroom/nobility/count", this::nobilityCount);
    }

    private Object nobilityCount(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(Call.BAD_PARAM, "no such room");
        }
        long count = 0;
        for (long id : rooms.membersOf(room)) {
            com.beldazo.backend.Accounts.User u = call.server().accounts().byId(id);
            if (u != null && u.extra.get("nobility_id") != null) {
                count++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_show", true);
        m.put("count", count);
        m.put("count_format", String.valueOf(count));
        return m;
    }

    /** Publishes (or replaces) a member resource: its Android content (an address or a JSON text) and picture. */
    public synchronized void setVipResource(long id, String title, String androidContent, String address) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("title", title);
        r.put("android_content", androidContent);
        r.put("address", address);
        r.put("status", 1);
        resources.put(id, r);
    }

    private synchronized Object resource(Call call) throws ApiError {
        long id;
        try {
            id = Long.parseLong(call.param("id"));
        } catch (RuntimeException e) {
            throw new ApiError(Call.BAD_PARAM, "bad id");
        }
        Map<String, Object> r = resources.get(id);
        if (r == null) {
            throw new ApiError(RESOURCE_UNKNOWN, "no such resource");
        }
        return r;
    }

    private synchronized Object resources() {
        return new java.util.ArrayList<>(resources.values());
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
