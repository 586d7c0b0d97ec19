package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: what a compere (host) room shows beside its seats. The room's
 * members (how many, and the three who gave the most in the room, from the gift totals
 * {@link ChatRoomEndpoints} keeps), the room's photos (set by its owner; none at first) and the
 * compere's online report.
 */
public class CompereRoomEndpoints implements BackendModule {
    private final Map<Long, List<String>> photos = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/member", this::members);
        routes.on("/chatroom/photos", this::photos);
        routes.on("/chatroom/online", this::online);
    }

    /** The room's photos, as its owner set them. */
    public synchronized void setPhotos(long roomId, List<String> urls) {
        photos.put(roomId, new ArrayList<>(urls));
    }

    private static ChatRoomEndpoints.Room room(Call call) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    private Object members(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        List<Long> ids;
        Map<Long, Long> given;
        synchronized (rooms) {
            ids = new ArrayList<>(room.members);
            given = new HashMap<>(room.contribution);
        }
        List<Long> top = new ArrayList<>(given.keySet());
        top.sort((a, b) -> Long.compare(given.get(b), given.get(a)));
        List<Map<String, Object>> top3 = new ArrayList<>();
        for (Long id : top.subList(0, Math.min(3, top.size()))) {
            Accounts.User u = call.server().accounts().byId(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("avatar", u == null ? "" : u.avatar);
            top3.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", ids.size());
        m.put("countFormat", String.valueOf(ids.size()));
        m.put("top3", top3);
        return m;
    }

    private synchronized Object photos(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", photos.getOrDefault(room.id, Collections.emptyList()));
        return m;
    }

    private Object online(Call call) throws ApiError {
        call.requireUser();
        room(call);
        return null;
    }
}
