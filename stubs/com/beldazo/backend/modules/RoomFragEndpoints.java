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
 * Stand-in for the app's backend: the room page calls of part room-frag. The share sheet's friends
 * ("/chatroom/share/friends"): with kind "follow" the users the caller follows (paged), with kind
 * "recommend" other registered users the caller does not follow yet.
 */
public class RoomFragEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/share/friends", this::shareFriends);
        routes.on("/chatroom/auction/info", this::auctionInfo);
        routes.on("/chatroom/auction/start", this::auctionStart);
        routes.on("/chatroom/auction/finish", this::auctionFinish);
    }

    /** roomId -> the room's auction state (saleState 0: none running, 1: running). */
    private final Map<Long, Map<String, Object>> auctions = new java.util.HashMap<>();

    private ChatRoomEndpoints.Room roomOf(Call call) throws ApiError {
        long roomId = call.paramLong("room_id", 0);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(roomId);
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    private synchronized Map<String, Object> auctionOf(long roomId) {
        return auctions.computeIfAbsent(roomId, id -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("saleState", 0);
            m.put("roomID", id);
            m.put("waitList", new ArrayList<String>());
            m.put("topList", new ArrayList<Object>());
            return m;
        });
    }

    private Object auctionInfo(Call call) throws ApiError {
        call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        roomOf(call);
        synchronized (this) {
            return new LinkedHashMap<>(auctionOf(roomId));
        }
    }

    private Object auctionStart(Call call) throws ApiError {
        return setAuctionState(call, 1);
    }

    private Object auctionFinish(Call call) throws ApiError {
        return setAuctionState(call, 0);
    }

    private Object setAuctionState(Call call, int state) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        ChatRoomEndpoints.Room room = roomOf(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有房主或管理员可以主持拍卖");
        }
        synchronized (this) {
            Map<String, Object> auction = auctionOf(roomId);
            auction.put("saleState", state);
            return new LinkedHashMap<>(auction);
        }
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
