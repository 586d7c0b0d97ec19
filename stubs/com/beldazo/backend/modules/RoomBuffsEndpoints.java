package com.beldazo.backend.modules;

import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: a room's buff (an event bonus the room's barrage shows: its icon,
 * title, page and the gift button's count). The server's admin sets it on a room; the room's info
 * carries it ("buffs") to everyone who enters.
 */
public class RoomBuffsEndpoints implements BackendModule {
    private final Map<Long, Map<String, Object>> buffs = new HashMap<>();

    /** Sets the buff of a room, as the server's admin would. */
    public synchronized void setBuff(long roomId, String img, String url, String nums, String title) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("img", img);
        b.put("jmp_url", url);
        b.put("nums", nums);
        b.put("title", title);
        buffs.put(roomId, b);
    }

    @Override
    public void register(Routes routes) {
    }

    @Override
    public void started(BackendServer server) {
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::buffInfo);
        }
    }

    private synchronized void buffInfo(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        Map<String, Object> b = buffs.get(room.id);
        if (b != null) {
            info.put("buffs", b);
        }
    }
}
