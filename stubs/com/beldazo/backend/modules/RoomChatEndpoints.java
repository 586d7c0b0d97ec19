package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: a room's public chat besides its lines (ChatRoomEndpoints keeps
 * those). A line or a user reported, a welcome to a user who came in (a line of the welcomer that
 * @-mentions them, with the room's welcome text), and the room's hot words (the lines sent most in
 * the room, then the room's greetings), each computed from the request and the rooms' state.
 */
public class RoomChatEndpoints implements BackendModule {
    /** Seconds between two hot words of one user (the app holds its taps to it). */
    public static final int HOT_WORDS_SPAN = 3;

    /** One report: who reported whom, in which room, for what. */
    public static final class Report {
        public final long roomId;
        public final long fromId;
        public final long userId;
        public final String content;
        public final String reason;

        Report(long roomId, long fromId, long userId, String content, String reason) {
            this.roomId = roomId;
            this.fromId = fromId;
            this.userId = userId;
            this.content = content;
            this.reason = reason;
        }
    }

    public final List<Report> reports = new ArrayList<>();
    private BackendServer server;

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/report", this::report);
        routes.on("/chatroom/welcome", this::welcome);
        routes.on("/chatroom/hot/words", this::hotWords);
    }

    @Override
    public void started(BackendServer server) {
        this.server = server;
    }

    private ChatRoomEndpoints rooms() {
        return server.module(ChatRoomEndpoints.class);
    }

    private ChatRoomEndpoints.Room room(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = rooms().room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    private Object report(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        long userId = call.paramLong("user_id", 0);
        String reason = call.require("reason");
        if (call.server().accounts().byId(userId) == null) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 user_id");
        }
        if (userId == me.id) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "不能举报自己");
        }
        synchronized (reports) {
            reports.add(new Report(room.id, me.id, userId, call.param("content", ""), reason));
        }
        return null;
    }

    /** A line of the welcomer: "@name " and the room's welcome text, mentioning the user. */
    private Object welcome(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        Accounts.User user = call.server().accounts().byId(call.paramLong("user_id", 0));
        ChatRoomEndpoints rooms = rooms();
        synchronized (rooms) {
            if (user == null || !room.members.contains(user.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "对方已不在房间");
            }
            if (!room.members.contains(me.id) || user.id == me.id) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "请先进入房间");
            }
            ChatRoomEndpoints.Message m = rooms.addMessage(room, me, "@" + user.nickname + " 欢迎来到" + room.title, 1);
            JsonObject at = new JsonObject();
            at.addProperty("id", String.valueOf(user.id));
            at.addProperty("name", user.nickname);
            m.at = new JsonArray();
            m.at.getAsJsonArray().add(at);
        }
        return null;
    }

    /**
     * A suona (text type 1) or broadcast (2) line goes to everyone in the room as the IM server's
     * command 17104 too: a danmu over the room (its type 2) or the broadcast banner (its type 1).
     */
    static void horn(ChatRoomEndpoints.Room room, Accounts.User from, String content, int textType) {
        com.beldazo.im.IMServer im = com.beldazo.im.IMServer.get();
        if (im == null || (textType != 1 && textType != 2)) {
            return;
        }
        Map<String, Object> cmd = new LinkedHashMap<>();
        cmd.put("type_id", textType == 1 ? 2 : 1);
        cmd.put("action", 1);
        cmd.put("user_id", from.id);
        cmd.put("user_name", from.nickname);
        cmd.put("avatar", from.avatar);
        cmd.put("content", content);
        String json = new com.google.gson.Gson().toJson(cmd);
        for (long member : room.members) {
            im.sendSystem(member, 9, 403, "17104", json);
        }
    }

    /** The lines sent most in the room (at most 4), then the room's greetings, 6 in all. */
    private Object hotWords(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = room(call);
        Map<String, Integer> counts = new LinkedHashMap<>();
        ChatRoomEndpoints rooms = rooms();
        synchronized (rooms) {
            for (ChatRoomEndpoints.Message m : room.messages) {
                if (m.cmd == 0 && m.userId != 0 && m.content.length() <= 10) {
                    counts.merge(m.content, 1, Integer::sum);
                }
            }
        }
        List<String> hots = new ArrayList<>();
        counts.entrySet().stream().filter(e -> e.getValue() > 1).sorted((a, b) -> b.getValue() - a.getValue())
                .limit(4).forEach(e -> hots.add(e.getKey()));
        for (String greeting : new String[] {"大家好", "欢迎来到" + room.title, "上麦聊聊", "主持人好", "有人一起玩吗", "晚安"}) {
            if (hots.size() < 6 && !hots.contains(greeting)) {
                hots.add(greeting);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hots", hots);
        m.put("span", HOT_WORDS_SPAN);
        return m;
    }
}
