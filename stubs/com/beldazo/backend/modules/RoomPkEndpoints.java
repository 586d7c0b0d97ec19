package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend: a PK between two compere rooms. The match itself is made by the
 * PK page (the tools menu's PK link, a web page outside the program): {@link #match} is what it
 * asks. Both rooms are told they were matched (9520); each room's compere answers
 * /chatroom/pk/request; once both have, the PK starts in both rooms (9034, status 1) with each
 * side's compere and the voice relay between their channels. State is kept in memory.
 */
public class RoomPkEndpoints implements BackendModule {
    static final int PK_START = 9034;
    static final int PK_CONNECT = 9520;

    /** room id -> its rival's room id, while matched */
    private final Map<Long, Long> rivals = new HashMap<>();
    /** rooms whose compere accepted the match */
    private final Set<Long> accepted = new LinkedHashSet<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/pk/request", this::request);
    }

    /** The PK page matched two rooms: each is told (9520) and asked to accept. */
    public synchronized void match(long roomId, long rivalRoomId) {
        ChatRoomEndpoints rooms = BackendServer.get().module(ChatRoomEndpoints.class);
        rivals.put(roomId, rivalRoomId);
        rivals.put(rivalRoomId, roomId);
        accepted.remove(roomId);
        accepted.remove(rivalRoomId);
        rooms.push(rooms.room(roomId), PK_CONNECT, connect(roomId, rivalRoomId));
        rooms.push(rooms.room(rivalRoomId), PK_CONNECT, connect(rivalRoomId, roomId));
    }

    private static Map<String, Object> connect(long roomId, long rivalRoomId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pk_type", 1);
        m.put("room_id", roomId);
        m.put("rival_room_id", rivalRoomId);
        return m;
    }

    private synchronized Object request(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long rivalRoomId = call.paramLong("rival_room_id", 0);
        Long rival = rivals.get(roomId);
        if (rival == null || rival != rivalRoomId) throw new ApiError(Call.BAD_PARAM, "PK已失效");
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(roomId);
        if (room.ownerId != me.id) throw new ApiError(Call.BAD_PARAM, "只有主持可以开启PK");
        if (call.paramInt("status", 0) != 0) {
            rivals.remove(roomId);
            rivals.remove(rivalRoomId);
            return new LinkedHashMap<>();
        }
        accepted.add(roomId);
        if (accepted.contains(rivalRoomId)) {
            ChatRoomEndpoints.Room other = rooms.room(rivalRoomId);
            List<Map<String, Object>> infos = new ArrayList<>();
            infos.add(side(call, room, other));
            infos.add(side(call, other, room));
            Map<String, Object> start = new LinkedHashMap<>();
            start.put("status", 1);
            start.put("pk_infos", infos);
            rooms.push(room, PK_START, start);
            rooms.push(other, PK_START, start);
        }
        return new LinkedHashMap<>();
    }

    /** One side: its room and compere, its voice channel relayed to the rival's. */
    private static Map<String, Object> side(Call call, ChatRoomEndpoints.Room room, ChatRoomEndpoints.Room rival) {
        Accounts.User host = call.server().accounts().byId(room.ownerId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        m.put("user_id", room.ownerId);
        m.put("username", host == null ? "" : host.nickname);
        m.put("user_avatar", host == null ? "" : host.avatar);
        m.put("pk_num", "0");
        m.put("obs_config", channel(room));
        m.put("des_obs_config", channel(rival));
        return m;
    }

    private static Map<String, Object> channel(ChatRoomEndpoints.Room room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channel_name", String.valueOf(room.id));
        m.put("token", "");
        m.put("uid", room.ownerId);
        return m;
    }
}
