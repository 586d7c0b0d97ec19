package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the rank pages of a room, computed from
 * the gift totals {@link ChatRoomEndpoints} keeps per room. The stand-in keeps no history, so
 * the day, week and all-time lists are all computed from the totals since it started.
 */
public class RoomRankEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/rank/room", this::roomRank);
        routes.on("/chatroom/rank/weekly", this::weeklyRank);
    }

    private static ChatRoomEndpoints.Room room(Call call) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        long id = call.paramLong("room_id", 0);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(id);
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    /** Users by score, highest first. */
    private static List<Map.Entry<Long, Long>> sorted(Map<Long, Long> scores) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(scores.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return entries;
    }

    /** The contribution list (gifts given in the room) and the caller's own row. */
    private Object roomRank(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = room(call);
        Accounts.User me = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> owner = null;
        synchronized (call.server().module(ChatRoomEndpoints.class)) {
            List<Map.Entry<Long, Long>> entries = sorted(room.contribution);
            for (int i = 0; i < entries.size(); i++) {
                Map.Entry<Long, Long> e = entries.get(i);
                Map<String, Object> u = ChatRoomEndpoints.user(call.server(), e.getKey());
                u.put("rank_str", String.valueOf(i + 1));
                u.put("shz", String.valueOf(e.getValue()));
                Long charm = room.charm.get(e.getKey());
                u.put("charm", String.valueOf(charm == null ? 0 : charm));
                list.add(u);
                if (me != null && e.getKey() == me.id) {
                    owner = u;
                }
            }
        }
        if (owner == null && me != null) {
            owner = ChatRoomEndpoints.user(call.server(), me.id);
            owner.put("rank_str", "未上榜");
            owner.put("shz", "0");
            owner.put("charm", "0");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("owner", owner);
        data.put("list", list);
        return data;
    }

    /** The weekly list: type 1 gifts received, any other type gifts given; with the caller's row. */
    private Object weeklyRank(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = room(call);
        int type = call.paramInt("type", 2);
        Accounts.User me = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> mine = null;
        synchronized (call.server().module(ChatRoomEndpoints.class)) {
            List<Map.Entry<Long, Long>> entries = sorted(type == 1 ? room.charm : room.contribution);
            for (int i = 0; i < entries.size(); i++) {
                Map.Entry<Long, Long> e = entries.get(i);
                long gap = i == 0 ? 0 : entries.get(i - 1).getValue() - e.getValue();
                Map<String, Object> row = weeklyRow(call.server(), e.getKey(), String.valueOf(i + 1), e.getValue(), gap);
                list.add(row);
                if (me != null && e.getKey() == me.id) {
                    mine = row;
                }
            }
        }
        if (mine == null && me != null) {
            mine = weeklyRow(call.server(), me.id, "未上榜", 0, 0);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cur_user", mine);
        data.put("list", list);
        return data;
    }

    private static Map<String, Object> weeklyRow(BackendServer server, long userId, String rank, long score, long gap) {
        Accounts.User u = server.accounts().byId(userId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", String.valueOf(userId));
        info.put("username", u == null ? "" : u.nickname);
        info.put("avatar", u == null ? "" : u.avatar);
        info.put("gender", u == null ? 0 : u.sex);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("rank", rank);
        row.put("score", score);
        row.put("pre_diff", String.valueOf(gap));
        row.put("pre_diff_text", gap > 0 ? "距上一名" + gap : "");
        row.put("user_info", info);
        return row;
    }
}
