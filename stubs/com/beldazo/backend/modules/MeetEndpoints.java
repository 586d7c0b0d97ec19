package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the meeting (dating) room's rounds. Each user picks one seated guest as
 * his heart choice (心动选择), the owner publishes a guest's choice to the room (公布选择: a line of the
 * public chat, message type 7), and the room's MVP is the seated guest whose gifts received in the room
 * are highest. The seats tell whether their guest has chosen (select_status 2) or not (1). A published choice
 * that is mutual is pushed to the room as a match (MATCH_OK).
 */
public class MeetEndpoints implements BackendModule {
    /** The meeting room's template. */
    static final int TEMPLATE = 18;

    /** room id -> (chooser -> chosen guest) */
    private final Map<Long, Map<Long, Long>> choices = new HashMap<>();
    private ChatRoomEndpoints rooms;

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/meet/mvp", this::mvp);
        routes.on("/chatroom/meet/selection", this::selection);
        routes.on("/chatroom/meet/select", call -> choose(call, true));
        routes.on("/chatroom/meet/cancel", call -> choose(call, false));
        routes.on("/chatroom/meet/publish", this::publish);
        routes.on("/chatroom/template/ext", this::templateExt);
    }

    /** The room command telling the room two guests chose each other (牵手成功); no file names its number: the app's ChatMessageManager and this stand-in share it. */
    public static final int MATCH_OK = 9170;

    /** The meeting room's rules page (H5). */
    public static final String RULES_PAGE = "/h5/room/meet_rules.html";


    @Override
    public void started(BackendServer server) {
        rooms = server.module(ChatRoomEndpoints.class);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>甜蜜邂逅规则</title></head><body>"
                + "<p>1 甜蜜邂逅 2 心动选择 3 公布心动 4 牵手时刻</p></body></html>";
        server.publish(RULES_PAGE, html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        if (rooms != null) {
            rooms.addInfoExtender(this::seatChoices);
        }
    }

    /** The user's heart choice in the room (0: none). */
    public synchronized long choiceOf(long roomId, long userId) {
        Map<Long, Long> room = choices.get(roomId);
        Long chosen = room == null ? null : room.get(userId);
        return chosen == null ? 0 : chosen;
    }

    @SuppressWarnings("unchecked")
    private synchronized void seatChoices(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        if (room.template != TEMPLATE) {
            return;
        }
        for (Map<String, Object> seat : (List<Map<String, Object>>) info.get("seats")) {
            long userId = ((Number) seat.get("u_id")).longValue();
            if (userId != 0) {
                seat.put("select_status", choiceOf(room.id, userId) != 0 ? 2 : 1);
            }
        }
    }

    /** A room template's extras: the meeting room's rules page (no page for the other templates). */
    private Object templateExt(Call call) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        if (call.paramInt("template", 0) == TEMPLATE) {
            m.put("ruleUrl", call.server().url() + RULES_PAGE.substring(1));
        }
        return m;
    }

    private ChatRoomEndpoints.Room meetRoom(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    /** The seated guest (not the host seat) with the most gifts received in the room; no user when none has any. */
    private Object mvp(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = meetRoom(call);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        synchronized (rooms) {
            long best = 0;
            long bestValue = 0;
            for (ChatRoomEndpoints.Seat seat : room.seats) {
                long value = seat.userId == 0 || seat.type == 1 ? 0 : room.charm.getOrDefault(seat.userId, 0L);
                if (value > bestValue) {
                    best = seat.userId;
                    bestValue = value;
                }
            }
            m.put("user_id", best);
            if (best != 0) {
                Map<String, Object> user = ChatRoomEndpoints.user(call.server(), best);
                m.put("user_name", user.get("nickName"));
                m.put("avatar", user.get("avatar"));
                m.put("xdz_str", String.valueOf(bestValue));
            }
        }
        return m;
    }

    private Object selection(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = meetRoom(call);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("select_id", choiceOf(room.id, me.id));
        return m;
    }

    /** Picks (or drops) a seated guest as the user's heart choice, while the room is in its choosing round (2). */
    private Object choose(Call call, boolean select) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = meetRoom(call);
        long userId = call.paramLong("user_id", 0);
        if (room.procedure != 2) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "当前不是心动选择环节");
        }
        synchronized (this) {
            Map<Long, Long> roomChoices = choices.computeIfAbsent(room.id, id -> new HashMap<>());
            if (!select) {
                roomChoices.remove(me.id, userId);
                return null;
            }
            if (userId == me.id || room.seatOf(userId) == null) {
                throw new ApiError(Call.BAD_PARAM, "只能选择麦上的嘉宾");
            }
            roomChoices.put(me.id, userId);
            return null;
        }
    }

    /** The owner publishes a seated guest's choice: a line "A 选择了 B" for the room (type 7). */
    private Object publish(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = meetRoom(call);
        long userId = call.paramLong("user_id", 0);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
        }
        long chosen = choiceOf(room.id, userId);
        if (chosen == 0) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "还未选择心动对象");
        }
        Accounts.User guest = call.server().accounts().byId(userId);
        Accounts.User love = call.server().accounts().byId(chosen);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ann_id", String.valueOf(userId));
        info.put("ann_name", guest.nickname);
        info.put("fav_id", String.valueOf(chosen));
        info.put("fav_name", love.nickname);
        synchronized (rooms) {
            rooms.addMessage(room, guest, guest.nickname + "选择了" + love.nickname, 7).fields = info;
            if (choiceOf(room.id, chosen) == userId) {
                Map<String, Object> match = new LinkedHashMap<>(info);
                match.put("ann_avatar", guest.avatar);
                match.put("fav_avatar", love.avatar);
                match.put("time", System.currentTimeMillis());
                rooms.push(room, MATCH_OK, match);
            }
        }
        return info;
    }
}
