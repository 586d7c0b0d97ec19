package com.beldazo.backend.modules;

import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: the web pendant of a room running an activity. An activity is
 * opened in a room (as the operators open one, {@link #open}); its page is served under the H5
 * address, the room's info lists the pendant ("pendants") and the room's sync (/chatroom/sync,
 * key: the room id) names the page (pendant_url), to which the app adds roomId, userId and
 * roomOwnerId.
 */
public class RoomPendantEndpoints implements BackendModule {
    private final Map<Long, String> pages = new ConcurrentHashMap<>();
    private BackendServer server;

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/sync", this::sync);
    }

    @Override
    public void started(BackendServer server) {
        this.server = server;
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::pendants);
        }
    }

    /** Opens an activity in the room: its pendant page is served from now on; returns the page's address. */
    public String open(long roomId, String title) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<p>" + title + "</p></body></html>";
        String url = server.publish("/h5/pendant/" + roomId + ".html", html.getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
        pages.put(roomId, url);
        return url;
    }

    private Object sync(Call call) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        long roomId = call.paramLong("key", 0);
        if (rooms == null || rooms.room(roomId) == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pendant_url", pages.getOrDefault(roomId, ""));
        ValentineEndpoints valentine = call.server().module(ValentineEndpoints.class);
        if (valentine != null) {
            valentine.sync(call.server(), roomId, m);
        }
        return m;
    }

    private void pendants(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        String url = pages.get(room.id);
        if (url != null) {
            info.put("pendants", Collections.singletonList(Collections.singletonMap("jump_url", url)));
        }
    }
}
