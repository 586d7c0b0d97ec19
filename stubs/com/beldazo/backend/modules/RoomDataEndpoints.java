package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend: the room plays of part room-data (team fight …) and the room
 * command channel. Room commands (a number and a JSON payload, as the IM channel would push them)
 * are kept per room in order; the app pulls the ones after the last it has seen with
 * "/room/events". Other modules post commands with {@link #post}.
 */
public class RoomDataEndpoints implements BackendModule {
    /** The room command of a team fight state change. */
    public static final int CMD_TEAM_FIGHT = 9611;

    /** One room command. */
    public static final class Event {
        final long seq;
        final int cmd;
        final String content;

        Event(long seq, int cmd, String content) {
            this.seq = seq;
            this.cmd = cmd;
            this.content = content;
        }
    }

    private final Map<Long, List<Event>> events = new HashMap<>();
    private long nextSeq = 1;
    /** roomId -> the room's team fight */
    private final Map<Long, Map<String, Object>> teamFights = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/room/events", this::roomEvents);
        routes.on("/room/teamfight/start", this::startTeamFight);
    }

    /** Queues a room command for everyone in the room; answers its sequence number. */
    public synchronized long post(long roomId, int cmd, Object payload, com.beldazo.backend.BackendServer server) {
        Event e = new Event(nextSeq++, cmd, payload instanceof String ? (String) payload : server.gson().toJson(payload));
        events.computeIfAbsent(roomId, k -> new ArrayList<>()).add(e);
        return e.seq;
    }

    /** The commands of room room_id after sequence number since (0: all kept). */
    private synchronized Object roomEvents(Call call) throws ApiError {
        call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long since = call.paramLong("since", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Event e : events.getOrDefault(roomId, new ArrayList<>())) {
            if (e.seq > since) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("seq", e.seq);
                m.put("cmd", e.cmd);
                m.put("content", e.content);
                list.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_id", roomId);
        data.put("last_seq", nextSeq - 1);
        data.put("list", list);
        return data;
    }

    /**
     * The owner (or a manager) starts a team fight of time minutes: the seats 1-4 against 5-8,
     * scores from 0. Answers the fight and tells the room.
     */
    private synchronized Object startTeamFight(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        int minutes = call.paramInt("time", 0);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(roomId);
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有房主或管理员可以发起团战");
        }
        if (minutes <= 0) {
            throw new ApiError(Call.BAD_PARAM, "请选择团战时长");
        }
        Map<String, Object> running = teamFights.get(roomId);
        long now = System.currentTimeMillis() / 1000;
        if (running != null && ((Number) running.get("status")).intValue() == 1
                && now < ((Number) running.get("start_time")).longValue() + ((Number) running.get("duration")).longValue()) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "团战进行中");
        }
        List<Map<String, Object>> players = new ArrayList<>();
        for (ChatRoomEndpoints.Seat seat : room.seats) {
            if (seat.index > 0 && seat.userId > 0) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("user_id", seat.userId);
                p.put("pk_num_desc", "0");
                p.put("is_mvp", false);
                players.add(p);
            }
        }
        Map<String, Object> fight = new LinkedHashMap<>();
        fight.put("room_id", roomId);
        fight.put("pk_id", UUID.randomUUID().toString());
        fight.put("status", 1);
        fight.put("winner", 0);
        fight.put("start_time", now);
        fight.put("duration", minutes * 60L);
        fight.put("left_pk_num", 0L);
        fight.put("right_pk_num", 0L);
        fight.put("players", players);
        teamFights.put(roomId, fight);
        post(roomId, CMD_TEAM_FIGHT, fight, call.server());
        return fight;
    }
}
