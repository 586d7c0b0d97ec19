package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend: the room page calls. The share sheet's friends
 * ("/chatroom/share/friends"): with kind "follow" the users the caller follows (paged), with kind
 * "recommend" other registered users the caller does not follow yet.
 */
public class RoomPageEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/share/friends", this::shareFriends);
        routes.on("/chatroom/fans/team", this::fansTeam);
        routes.on("/chatroom/fans/team/join", this::fansTeamJoin);
    }

    /** The ways to join a host's fan team: {id, name, price (coins), days}. */
    private static final Object[][] FANS_OPTIONS = {
            {1, "\u7c89\u4e1d\u56e2\u00b7\u5468", 99L, 7},
            {2, "\u7c89\u4e1d\u56e2\u00b7\u6708", 299L, 30},
    };

    private static List<Map<String, Object>> fansOptions() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] o : FANS_OPTIONS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o[0]);
            m.put("name", o[1]);
            m.put("price", o[2]);
            m.put("days", o[3]);
            list.add(m);
        }
        return list;
    }

    /** The room's fan team: type 1 when the room keeps a seat queue (seat order), else 2; the rules; the ways to join. */
    private Object fansTeam(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", room.queueMode ? 1 : 2);
        m.put("rule", "\u52a0\u5165\u4e3b\u6301\u7684\u7c89\u4e1d\u56e2\uff0c\u5728\u671f\u9650\u5185\u4eab\u6709\u7c89\u4e1d\u7279\u6743");
        m.put("type1", fansOptions());
        m.put("type2", fansOptions());
        return m;
    }

    /** Joins host_id's fan team with option_id: code 0 joined, 1200 not enough coins, 1201 already a member. */
    @SuppressWarnings("unchecked")
    private synchronized Object fansTeamJoin(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        roomOf(call);
        long hostId = call.paramLong("host_id", 0);
        int optionId = call.paramInt("option_id", 0);
        Object[] option = null;
        for (Object[] o : FANS_OPTIONS) {
            if ((Integer) o[0] == optionId) {
                option = o;
            }
        }
        if (hostId <= 0 || option == null) {
            throw new ApiError(Call.BAD_PARAM, "\u8bf7\u9009\u62e9\u52a0\u5165\u65b9\u5f0f");
        }
        Object teams = me.extra.get("fans.teams");
        if (!(teams instanceof Set)) {
            teams = new java.util.HashSet<Long>();
            me.extra.put("fans.teams", teams);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (((Set<Long>) teams).contains(hostId)) {
            m.put("code", 1201);
            m.put("msg", "\u5df2\u662f\u7c89\u4e1d\u56e2\u6210\u5458");
            return m;
        }
        Object v = me.extra.get("balance");
        long balance = v instanceof Number ? ((Number) v).longValue() : ChatRoomEndpoints.START_BALANCE;
        long price = (Long) option[2];
        if (balance < price) {
            m.put("code", 1200);
            m.put("msg", "\u4f59\u989d\u4e0d\u8db3");
            return m;
        }
        me.extra.put("balance", balance - price);
        ((Set<Long>) teams).add(hostId);
        m.put("code", 0);
        m.put("msg", "");
        return m;
    }

    private ChatRoomEndpoints.Room roomOf(Call call) throws ApiError {
        long roomId = call.paramLong("room_id", 0);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(roomId);
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    @SuppressWarnings("unchecked")
    private Object shareFriends(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String kind = call.param("kind", "follow");
        int page = Math.max(1, call.paramInt("page", 1));
        int size = Math.max(1, call.paramInt("size", 20));
        Set<Long> follows;
        synchronized (me.extra) {
            Object f = me.extra.get("follows");
            follows = f instanceof Set ? new java.util.LinkedHashSet<>((Set<Long>) f) : new java.util.LinkedHashSet<>();
        }
        List<Accounts.User> users = new ArrayList<>();
        if ("recommend".equals(kind)) {
            Collection<Accounts.User> all = call.server().accounts().all();
            for (Accounts.User u : all) {
                if (u.id != me.id && !follows.contains(u.id)) {
                    users.add(u);
                }
            }
        } else {
            for (long id : follows) {
                Accounts.User u = call.server().accounts().byId(id);
                if (u != null) {
                    users.add(u);
                }
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int from = (page - 1) * size;
        for (int i = from; i < users.size() && i < from + size; i++) {
            Accounts.User u = users.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", String.valueOf(u.id));
            m.put("name", u.nickname);
            m.put("avatar", u.avatar);
            m.put("is_invited", 0);
            data.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        result.put("total", users.size());
        return result;
    }
}
