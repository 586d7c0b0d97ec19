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
 * the day, week and all-time lists are all computed from the totals since it started. The hour rank
 * ranks the open rooms by the gifts sent in them in the current hour.
 */
public class RoomRankEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/rank/room", this::roomRank);
        routes.on("/chatroom/rank/weekly", this::weeklyRank);
        routes.on("/chatroom/rank/config", this::rankConfig);
        routes.on("/chatroom/rank/hour", this::hourRank);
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

    /** The room's rolling rank banner: its contribution (3) and week-star (2) ranks with their top three. */
    private Object rankConfig(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = room(call);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (call.server().module(ChatRoomEndpoints.class)) {
            list.add(rankEntry(call.server(), 3, "贡献榜", sorted(room.contribution)));
            list.add(rankEntry(call.server(), 2, "周星榜", sorted(room.charm)));
        }
        return list;
    }

    private static Map<String, Object> rankEntry(BackendServer server, int type, String title,
                                                 List<Map.Entry<Long, Long>> entries) {
        List<String> avatars = new ArrayList<>();
        String con = title;
        for (int i = 0; i < entries.size() && i < 3; i++) {
            Accounts.User u = server.accounts().byId(entries.get(i).getKey());
            avatars.add(u == null ? "" : u.avatar);
            if (i == 0 && u != null) {
                con = title + " NO.1 " + u.nickname;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("scheme", "");
        m.put("con", con);
        m.put("avatars", avatars);
        return m;
    }

    /**
     * The hour rank: the open rooms by what was sent in them this hour. Expansion type 1 (the room's place and
     * the list) while the room is on it, 0 (none: the rolling rank shows) while it isn't; it ends with the hour.
     */
    private Object hourRank(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = room(call);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        long hour = System.currentTimeMillis() / 3_600_000 * 3_600_000;
        List<ChatRoomEndpoints.Room> ranked = new ArrayList<>();
        synchronized (rooms) {
            for (ChatRoomEndpoints.Room r : rooms.openRooms()) {
                if (r.hourStart == hour && r.hourHot > 0) {
                    ranked.add(r);
                }
            }
            ranked.sort((a, b) -> Long.compare(b.hourHot, a.hourHot));
            int place = ranked.indexOf(room);
            List<Map<String, Object>> infos = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) {
                ChatRoomEndpoints.Room r = ranked.get(i);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("room_id", r.id);
                info.put("room_title", r.title);
                info.put("room_avatar", "");
                info.put("heat_desc", "热度" + r.hourHot);
                info.put("rank", i + 1);
                info.put("jump_url", "evmebex://enterChatroom?result={\"cid\":\"" + r.id + "\"}");
                infos.add(info);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("expansion_type", place < 0 ? 0 : 1);
            data.put("expansion_title", place < 0 ? "小时榜" : "小时榜 第" + (place + 1) + "名");
            data.put("expired_time", (hour + 3_600_000) / 1000);
            data.put("jump_url", "");
            data.put("rank_desc", place < 0 ? "未上榜" : "第" + (place + 1) + "名");
            data.put("heat_desc", place <= 0 ? "热度" + (place < 0 ? 0 : room.hourHot)
                    : "距上一名" + (ranked.get(place - 1).hourHot - room.hourHot));
            data.put("room_rank_infos", infos);
            return data;
        }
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
