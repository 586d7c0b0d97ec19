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
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: PKs between two rooms. A hall PK is set by the server (nothing in
 * the app starts one): while it runs, each room's info carries its pk_state (1 just started, 2
 * running, 3 over) and /chatroom/pk/info gives both sides and their points, the gifts sent in each
 * room since the start. A compere PK: the match itself is made by the
 * PK page (the tools menu's PK link, a web page outside the program): {@link #match} is what it
 * asks. A room waits (9517) until another asks; both are told they were matched (9520); each room's compere answers
 * /chatroom/pk/request; once both have, the PK starts in both rooms (9034, status 1) with each
 * side's compere and the voice relay between their channels. State is kept in memory.
 */
public class RoomPkEndpoints implements BackendModule {
    static final int PK_START = 9034;
    static final int PK_CONNECT = 9520;
    static final int PK_STATUS = 9517;

    /** room id -> its rival's room id, while matched */
    private final Map<Long, Long> rivals = new HashMap<>();
    /** rooms whose compere accepted the match */
    private final Set<Long> accepted = new LinkedHashSet<>();
    /** the room waiting for a rival, 0 for none */
    private long waiting;

    /** A hall PK: its rooms, when it started and ends (ms), each room's gift total at the start. */
    static final class HallPk {
        long left;
        long right;
        long start;
        long end;
        long leftBase;
        long rightBase;
    }

    /** room id -> its hall PK (both rooms map to the same one) */
    private final Map<Long, HallPk> hallPks = new ConcurrentHashMap<>();
    private boolean extending;

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/pk/request", this::request);
        routes.on("/chatroom/pk/info", this::info);
    }

    /** The server starts a hall PK of two rooms, begun startedAgoMs ago and lasting minutes. */
    public synchronized void startHallPk(long roomId, long rivalRoomId, long startedAgoMs, int minutes) {
        ChatRoomEndpoints rooms = BackendServer.get().module(ChatRoomEndpoints.class);
        if (!extending) {
            extending = true;
            rooms.addInfoExtender(this::pkState);
        }
        HallPk pk = new HallPk();
        pk.left = roomId;
        pk.right = rivalRoomId;
        pk.start = System.currentTimeMillis() - startedAgoMs;
        pk.end = pk.start + minutes * 60_000L;
        synchronized (rooms) {
            pk.leftBase = given(rooms.room(roomId));
            pk.rightBase = given(rooms.room(rivalRoomId));
        }
        hallPks.put(roomId, pk);
        hallPks.put(rivalRoomId, pk);
    }

    private void pkState(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        HallPk pk = hallPks.get(room.id);
        if (pk != null) info.put("pk_state", state(pk));
    }

    /** 1 in its first 10 s, 2 while it runs, 3 once over. */
    private static int state(HallPk pk) {
        long now = System.currentTimeMillis();
        return now >= pk.end ? 3 : now < pk.start + 10_000 ? 1 : 2;
    }

    private static long given(ChatRoomEndpoints.Room room) {
        long sum = 0;
        for (long v : room.contribution.values()) sum += v;
        return sum;
    }

    private Object info(Call call) throws ApiError {
        HallPk pk = hallPks.get(call.paramLong("room_id", 0));
        if (pk == null) throw new ApiError(Call.BAD_PARAM, "没有进行中的PK");
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room left = rooms.room(pk.left);
        ChatRoomEndpoints.Room right = rooms.room(pk.right);
        long leftScore;
        long rightScore;
        synchronized (rooms) {
            leftScore = given(left) - pk.leftBase;
            rightScore = given(right) - pk.rightBase;
        }
        int state = state(pk);
        Map<String, Object> progress = new LinkedHashMap<>();
        progress.put("left_score_str", String.valueOf(leftScore));
        progress.put("right_score_str", String.valueOf(rightScore));
        progress.put("score_radio", leftScore + rightScore == 0 ? 0.5 : (double) leftScore / (leftScore + rightScore));
        progress.put("pk_state", state);
        progress.put("win_room_id", state != 3 || leftScore == rightScore ? 0 : leftScore > rightScore ? pk.left : pk.right);
        progress.put("current_time", System.currentTimeMillis());
        progress.put("top_list", new ArrayList<>());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("left", hallSide(call, left));
        out.put("right", hallSide(call, right));
        out.put("progress", progress);
        out.put("start_time", pk.start);
        out.put("end_time", pk.end);
        return out;
    }

    private static Map<String, Object> hallSide(Call call, ChatRoomEndpoints.Room room) {
        Accounts.User host = call.server().accounts().byId(room.ownerId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        m.put("room_name", room.title);
        m.put("host_name", host == null ? "" : host.nickname);
        m.put("room_avatar", host == null ? "" : host.avatar);
        return m;
    }

    /**
     * The PK page asks a match for the room: the first room waits (told 9517, matching); the next
     * room that asks is paired with it and both are told (9520) and asked to accept.
     */
    public synchronized void match(long roomId) {
        ChatRoomEndpoints rooms = BackendServer.get().module(ChatRoomEndpoints.class);
        if (waiting == 0 || waiting == roomId) {
            waiting = roomId;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", 1);
            m.put("text", "PK  匹配中");
            rooms.push(rooms.room(roomId), PK_STATUS, m);
            return;
        }
        long rivalRoomId = waiting;
        waiting = 0;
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
