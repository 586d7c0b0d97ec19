package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: a room's seat applications switched on and off by its managers
 * (/chatroom/apply/open: users apply and wait in the queue instead of sitting down; /chatroom/apply/close:
 * they sit down freely again, the queue is dropped), and the relation lines between seated users
 * (/chatroom/relation/lines: one for each two seated users who follow each other), and the hug invitations
 * (a manager's invite of type 2: the user hears of it over IM, as the room command {@link #HUG_SEAT}, and
 * /chatroom/seat/hug/accept seats him on the seat he was invited to, /chatroom/seat/hug/refuse drops it), and
 * the seats' hot numbers a manager switches on or off (/chatroom/seat/hot: pushed to the room as {@link #SEAT_HOT_NUMBER}).
 */
public class SeatsEndpoints implements BackendModule {
    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/apply/open", call -> applications(call, true));
        routes.on("/chatroom/apply/close", call -> applications(call, false));
        routes.on("/chatroom/relation/lines", this::relationLines);
        routes.on("/chatroom/seat/hug/accept", call -> answerHug(call, true));
        routes.on("/chatroom/seat/hug/refuse", call -> answerHug(call, false));
        routes.on("/chatroom/seat/hot", this::seatHot);
    }

    /** The room command with the seats' hot numbers: each seated user's charm in the room (none when off). */
    public static final int SEAT_HOT_NUMBER = 9014;

    /** A manager shows (status 1) or hides (2) the seats' hot numbers; the room hears them. */
    private Object seatHot(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        synchronized (rooms) {
            if (!room.canManage(me.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
            }
            Map<String, String> list = new LinkedHashMap<>();
            if (call.paramInt("status", 1) == 1) {
                for (ChatRoomEndpoints.Seat s : room.seats) {
                    if (s.userId != 0) {
                        list.put(String.valueOf(s.userId), String.valueOf(room.charm.getOrDefault(s.userId, 0L)));
                    }
                }
            }
            Map<String, Object> hot = new LinkedHashMap<>();
            hot.put("mode", 1);
            hot.put("list", list);
            rooms.push(room, SEAT_HOT_NUMBER, hot);
            return null;
        }
    }

    /** The room command of a hug invitation, sent to the invited user only. */
    public static final int HUG_SEAT = 9013;
    /** The open hug invitations: "room_user" to the seat's index. */
    private final Map<String, Integer> hugs = new HashMap<>();

    /** Invites the user to the seat for the manager from (the room's lock is held). */
    void inviteToSeat(BackendServer server, ChatRoomEndpoints.Room room, ChatRoomEndpoints.Seat seat, long userId,
                      Accounts.User from) {
        synchronized (hugs) {
            hugs.put(room.id + "_" + userId, seat.index);
        }
        Map<String, Object> data = ChatRoomEndpoints.user(server, from.id);
        data.put("room_id", room.id);
        data.put("user_id", from.id);
        data.put("nickname", from.nickname);
        Map<String, Object> command = new LinkedHashMap<>();
        command.put("room_id", room.id);
        command.put("cmd", HUG_SEAT);
        command.put("data", data);
        if (IMServer.get() != null) {
            IMServer.get().sendSystem(userId, 10, 403, "8001", new Gson().toJson(command));
        }
    }

    private Object answerHug(Call call, boolean accept) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        Integer index;
        synchronized (hugs) {
            index = hugs.remove(room.id + "_" + me.id);
        }
        if (index == null) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "邀请已失效");
        }
        if (!accept) {
            return null;
        }
        synchronized (rooms) {
            ChatRoomEndpoints.Seat seat = room.seats.get(index);
            if (seat.userId != 0 || room.seatOf(me.id) != null) {
                throw new ApiError(ChatRoomEndpoints.SEAT_TAKEN, "该麦位不可用");
            }
            seat.userId = me.id;
            room.queue.remove(me.id);
            rooms.pushSeat(room, seat, 1, me.id, me.id);
            return ChatRoomEndpoints.publishData(room, seat);
        }
    }

    /** The room commands of a pair who follow each other seated together (their pairing plays) and of changed relation lines. */
    public static final int RELATION_UP_SEAT = 9226;
    public static final int RELATION_LINES = 9228;

    /** The user of the seat sat down (the room's lock is held): each seated friend pairs with him, and the lines change. */
    static void seated(ChatRoomEndpoints rooms, ChatRoomEndpoints.Room room, ChatRoomEndpoints.Seat seat) {
        BackendServer server = BackendServer.get();
        Accounts.User me = server == null ? null : server.accounts().byId(seat.userId);
        boolean paired = false;
        for (ChatRoomEndpoints.Seat s : room.seats) {
            Accounts.User other = me == null || s == seat || s.userId == 0 ? null : server.accounts().byId(s.userId);
            if (other == null || ReplayEndpoints.relation(me, other) != 3) {
                continue;
            }
            Map<String, Object> pair = new LinkedHashMap<>();
            pair.put("room_id", room.id);
            pair.put("left", side(other));
            pair.put("right", side(me));
            pair.put("jctx", Collections.singletonMap("background", server.publish("/static/relation/pair.png",
                    RoomWallpaperEndpoints.png(new java.awt.Color(0xE0, 0x60, 0x90), 240, 80), "image/png")));
            rooms.push(room, RELATION_UP_SEAT, pair);
            paired = true;
        }
        if (paired) {
            rooms.push(room, RELATION_LINES, Collections.<String, Object>singletonMap("room_id", room.id));
        }
    }

    private static Map<String, Object> side(Accounts.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", user.id);
        m.put("username", user.nickname);
        m.put("avatar", user.avatar);
        return m;
    }

    private Object relationLines(Call call) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        synchronized (rooms) {
            List<ChatRoomEndpoints.Seat> seated = new ArrayList<>();
            for (ChatRoomEndpoints.Seat s : room.seats) {
                if (s.userId != 0) {
                    seated.add(s);
                }
            }
            for (int i = 0; i < seated.size(); i++) {
                for (int j = i + 1; j < seated.size(); j++) {
                    Accounts.User a = call.server().accounts().byId(seated.get(i).userId);
                    Accounts.User b = call.server().accounts().byId(seated.get(j).userId);
                    if (a == null || b == null || ReplayEndpoints.relation(a, b) != 3) {
                        continue;
                    }
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("id", a.id + "_" + b.id);
                    line.put("left", Collections.singletonMap("seat_id", seated.get(i).id(room.id)));
                    line.put("right", Collections.singletonMap("seat_id", seated.get(j).id(room.id)));
                    line.put("icon", "");
                    line.put("lv_id", 1);
                    lines.add(line);
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("room_id", room.id);
        out.put("seat_lines", lines);
        return out;
    }

    private Object applications(Call call, boolean open) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        synchronized (rooms) {
            if (!room.canManage(me.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
            }
            room.queueMode = open;
            if (!open) {
                room.queue.clear();
            }
            return null;
        }
    }
}
