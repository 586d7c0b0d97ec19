package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the guard-relation ("mahjong") room (template 22). Its host seat and
 * six guest seats in three pairs (seats 1-2, 3-4, 5-6). A round waits (status 1) while the host arranges
 * the guests on the seats ("/mahjong/seats", "/mahjong/seat/take"); the host's operation 2 starts it
 * (status 2, five minutes): the gifts each pair receives from then on are its guard value. The host asks
 * for the relation of the pair with the highest guard value ("/mahjong/relation"); applying for one of
 * its types and a number of days ends the round (status 3) with that pair as the leader group, which
 * levels up (Lv.2, 3 ...) each time the pair takes that relation again. Operation 1 resets the round. Changes of the board
 * are pushed to the room as MAHJONG_DETAIL, a new leader group as MAHJONG_LEADER (no file names these
 * numbers; the app's ChatMessageManager and the stand-in share them).
 */
public class MahjongEndpoints implements BackendModule {

    public static final int MAHJONG_LEADER = 9601;
    public static final int MAHJONG_DETAIL = 9602;
    private static final int GUEST_SEATS = 6;
    private static final long ROUND_SECONDS = 300;
    public static final String RULE = "\u623f\u4e3b\u6392\u9ea6\u540e\u5f00\u59cb\u672c\u5c40\uff0c\u76f8\u90bb\u4e24\u4f4d\u5609\u5bbe"
            + "\u6536\u5230\u7684\u793c\u7269\u5373\u5b88\u62a4\u503c\uff0c\u5b88\u62a4\u503c\u6700\u9ad8\u7684\u4e00\u5bf9\u53ef\u7ed3\u6210\u5173\u7cfb";
    /** The relation types: {relation_id, name, days on offer}. */
    private static final Object[][] RELATIONS = {
            {1L, "CP", new int[]{1, 3, 7}},
            {2L, "\u631a\u53cb", new int[]{3, 7, 30}},
            {3L, "\u95fa\u871c", new int[]{3, 7, 30}},
    };

    private static final class Board {
        int status = 1;
        long countdown;
        /** What each user had received in the room when the round started. */
        final Map<Long, Long> charmAtStart = new HashMap<>();
        Map<String, Object> leader;
    }

    private final Map<Long, Board> boards = new HashMap<>();
    /** "a_b" (smaller id first) -> the relation ids the pair has held. */
    private final Map<String, List<Long>> held = new HashMap<>();

    /** The room's entity names its owner as the host (hostID), who runs the board; its info names the game it plays (gaming). */
    @Override
    public void started(BackendServer server) {
        server.module(ChatRoomEndpoints.class).addInfoExtender((room, viewerId, info) -> {
            if (room.template == 22) {
                @SuppressWarnings("unchecked") Map<String, Object> entity = (Map<String, Object>) info.get("room");
                entity.put("hostID", String.valueOf(room.ownerId));
                Map<String, Object> gaming = new LinkedHashMap<>();
                gaming.put("game_id", 22);
                gaming.put("game_name", "\u9ebb\u5c06");
                synchronized (this) {
                    gaming.put("status", boardOf(room.id).status);
                }
                info.put("gaming", gaming);
            }
        });
    }

    @Override
    public void register(Routes routes) {
        routes.on("/mahjong/detail", this::detail);
        routes.on("/mahjong/operate", this::operate);
        routes.on("/mahjong/seats", this::seats);
        routes.on("/mahjong/seat/take", this::take);
        routes.on("/mahjong/relation", this::relation);
        routes.on("/mahjong/relation/apply", this::apply);
    }

    private static ChatRoomEndpoints.Room roomOf(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = call.server().module(ChatRoomEndpoints.class).room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "\u623f\u95f4\u4e0d\u5b58\u5728");
        }
        return room;
    }

    /** The room of a call that only its host (or a manager) may make. */
    private static ChatRoomEndpoints.Room hostRoom(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u53ea\u6709\u623f\u4e3b\u6216\u7ba1\u7406\u5458\u53ef\u4ee5\u64cd\u4f5c");
        }
        return room;
    }

    private Board boardOf(long roomId) {
        return boards.computeIfAbsent(roomId, id -> new Board());
    }

    /** The guard values of the three pairs: the gifts their users received since the round started. */
    private long[] guards(ChatRoomEndpoints.Room room, Board b) {
        long[] g = new long[GUEST_SEATS / 2];
        if (b.status != 2 && b.status != 3) {
            return g;
        }
        for (int i = 1; i <= GUEST_SEATS; i++) {
            long user = i < room.seats.size() ? room.seats.get(i).userId : 0;
            if (user != 0) {
                g[(i - 1) / 2] += room.charm.getOrDefault(user, 0L) - b.charmAtStart.getOrDefault(user, 0L);
            }
        }
        return g;
    }

    private static Map<String, Object> user(BackendServer server, long id) {
        Accounts.User u = server.accounts().byId(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", id);
        m.put("user_name", u == null ? "" : u.nickname);
        m.put("user_avatar", u == null ? "" : u.avatar);
        return m;
    }

    private Map<String, Object> bean(BackendServer server, ChatRoomEndpoints.Room room) {
        Board b = boardOf(room.id);
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", b.status);
        d.put("countdown", b.countdown);
        List<Map<String, Object>> seats = new ArrayList<>();
        Map<String, Object> info = rooms.infoOf(server, room, room.ownerId);
        List<?> all = (List<?>) info.get("seats");
        for (int i = 0; i <= GUEST_SEATS && i < all.size(); i++) {
            @SuppressWarnings("unchecked") Map<String, Object> s = (Map<String, Object>) all.get(i);
            seats.add(s);
        }
        d.put("seats", seats);
        long[] g = guards(room, b);
        String[] gs = new String[g.length];
        for (int i = 0; i < g.length; i++) {
            gs[i] = String.valueOf(g[i]);
        }
        d.put("guard_val", g);
        d.put("guard_val_str", gs);
        d.put("play_rule", RULE);
        if (b.leader != null) {
            d.put("leader_group", b.leader);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("detail", d);
        return m;
    }

    private void changed(BackendServer server, ChatRoomEndpoints.Room room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        server.module(ChatRoomEndpoints.class).push(room, MAHJONG_DETAIL, m);
    }

    private Object detail(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        synchronized (this) {
            return bean(call.server(), room);
        }
    }

    /** The host's operation: 1 resets the round, 2 starts it. */
    private Object operate(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = hostRoom(call);
        int type = call.paramInt("type", 0);
        synchronized (this) {
            Board b = boardOf(room.id);
            if (type == 1) {
                boards.put(room.id, new Board());
            } else if (type == 2) {
                if (b.status != 1) {
                    throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u672c\u5c40\u5df2\u5f00\u59cb");
                }
                b.status = 2;
                b.countdown = System.currentTimeMillis() / 1000L + ROUND_SECONDS;
                b.charmAtStart.clear();
                b.charmAtStart.putAll(room.charm);
            } else {
                throw new ApiError(Call.BAD_PARAM, "\u53c2\u6570\u9519\u8bef");
            }
        }
        changed(call.server(), room);
        return null;
    }

    /** The host's arrangement: each seat with the user that sat there and the one that sits there now. */
    private Object seats(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = hostRoom(call);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        synchronized (rooms) {
            List<long[]> moves = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(call.require("seats")).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                ChatRoomEndpoints.Seat seat = room.seat(s.get("seat_id").getAsString());
                if (seat == null || seat.userId != s.get("old_user_id").getAsLong()) {
                    throw new ApiError(ChatRoomEndpoints.SEAT_TAKEN, "\u9ea6\u4f4d\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u8bd5");
                }
                moves.add(new long[]{seat.index, s.get("user_id").getAsLong()});
            }
            for (long[] m : moves) {
                room.seats.get((int) m[0]).userId = m[1];
                if (m[1] != 0) {
                    room.members.add(m[1]);
                    room.queue.remove(m[1]);
                }
            }
        }
        changed(call.server(), room);
        synchronized (this) {
            return bean(call.server(), room);
        }
    }

    /** The host puts a guest on an empty seat. */
    private Object take(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = hostRoom(call);
        long guest = call.paramLong("guest_id", 0);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        synchronized (rooms) {
            ChatRoomEndpoints.Seat seat = room.seat(call.require("seat_id"));
            if (seat == null || seat.userId != 0 || guest == 0) {
                throw new ApiError(ChatRoomEndpoints.SEAT_TAKEN, "\u8bf7\u9009\u62e9\u7a7a\u9ea6\u4f4d");
            }
            ChatRoomEndpoints.Seat old = room.seatOf(guest);
            if (old != null) {
                old.userId = 0;
            }
            seat.userId = guest;
            room.queue.remove(guest);
        }
        changed(call.server(), room);
        synchronized (this) {
            return bean(call.server(), room);
        }
    }

    /** The pair with the highest guard value: a relation succeeds when both sit and their guard is above 0. */
    private Map<String, Object> topPair(BackendServer server, ChatRoomEndpoints.Room room) {
        Board b = boardOf(room.id);
        long[] g = guards(room, b);
        int best = 0;
        for (int i = 1; i < g.length; i++) {
            if (g[i] > g[best]) {
                best = i;
            }
        }
        long a = room.seats.get(best * 2 + 1).userId, c = room.seats.get(best * 2 + 2).userId;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_success", b.status == 2 && a != 0 && c != 0 && g[best] > 0);
        m.put("guard_val", g[best]);
        List<Map<String, Object>> rels = new ArrayList<>();
        for (Object[] r : RELATIONS) {
            Map<String, Object> rel = new LinkedHashMap<>();
            rel.put("relation_id", r[0]);
            rel.put("relation_name", r[1]);
            rel.put("days", r[2]);
            rels.add(rel);
        }
        m.put("relation", rels);
        if (a != 0) m.put("user_a", user(server, a));
        if (c != 0) m.put("user_b", user(server, c));
        return m;
    }

    private Object relation(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = hostRoom(call);
        synchronized (this) {
            return topPair(call.server(), room);
        }
    }

    /** Applies for a relation of a type and days for the leading pair: the round ends with them as its leader group. */
    private Object apply(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = hostRoom(call);
        long relationId = call.paramLong("relation_id", 0);
        int days = call.paramInt("days", 0);
        Map<String, Object> leader = new LinkedHashMap<>();
        synchronized (this) {
            Map<String, Object> top = topPair(call.server(), room);
            Object[] rel = null;
            for (Object[] r : RELATIONS) {
                if ((long) r[0] == relationId) rel = r;
            }
            boolean dayOffered = false;
            for (int d : rel == null ? new int[0] : (int[]) rel[2]) {
                dayOffered |= d == days;
            }
            @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) top.get("user_a");
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) top.get("user_b");
            if (!(Boolean) top.get("is_success") || !dayOffered || call.paramLong("user_a", 0) != (long) a.get("user_id")
                    || call.paramLong("user_b", 0) != (long) c.get("user_id")) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u65e0\u6cd5\u7ed3\u6210\u8be5\u5173\u7cfb");
            }
            long ua = (long) a.get("user_id"), ub = (long) c.get("user_id");
            List<Long> pair = held.computeIfAbsent(Math.min(ua, ub) + "_" + Math.max(ua, ub), k -> new ArrayList<>());
            pair.add(relationId);
            long level = pair.stream().filter(r -> r == relationId).count();
            long guard = (long) top.get("guard_val");
            leader.put("user_a", a);
            leader.put("user_b", c);
            leader.put("room_guard", guard);
            leader.put("room_guard_str", String.valueOf(guard));
            leader.put("relation_id", relationId);
            leader.put("relation_name", rel[1]);
            leader.put("relation_day", days);
            leader.put("room_day", days);
            leader.put("is_lvup", level > 1);
            leader.put("lvup_name", level > 1 ? rel[1] + " Lv." + level : "");
            leader.put("status", 3);
            Board b = boardOf(room.id);
            b.status = 3;
            b.leader = leader;
        }
        call.server().module(ChatRoomEndpoints.class).push(room, MAHJONG_LEADER, leader);
        synchronized (this) {
            return bean(call.server(), room);
        }
    }
}
