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

/**
 * Stand-in for the app's backend: a radio room's fan privileges (the three fan seats' tiers, level 1
 * highest). A user holds a tier of a host for some days; buying it (or renewing it) costs its price
 * from the balance and adds 30 days.
 */
public class RadioFansEndpoints implements BackendModule {
    /** {level, price (coins)}. */
    private static final long[][] TIERS = {{1, 520}, {2, 199}, {3, 99}};
    private static final long DAYS = 30;
    private static final long DAY_MS = 24L * 3600 * 1000;

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/fans/privileges", this::privileges);
        routes.on("/chatroom/radio/fans/buy", this::buy);
    }

    /** The user holds the tier of the host's fans for days more (as a purchase made before would). */
    public void grant(Accounts.User user, long hostId, int level, double days) {
        held(user).put(hostId + ":" + level, System.currentTimeMillis() + (long) (days * DAY_MS));
    }

    /** When the user's tier of the host's fans ends (ms), 0 when never held. */
    public long expiry(Accounts.User user, long hostId, int level) {
        return held(user).getOrDefault(hostId + ":" + level, 0L);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> held(Accounts.User user) {
        synchronized (user.extra) {
            return (Map<String, Long>) user.extra.computeIfAbsent("radio.fans", k -> new HashMap<String, Long>());
        }
    }

    private static ChatRoomEndpoints.Room roomOf(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = call.server().module(ChatRoomEndpoints.class).room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    private Object privileges(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] tier : TIERS) {
            long remain = Math.max(0, (expiry(me, room.ownerId, (int) tier[0]) - now) / 1000);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("level", tier[0]);
            m.put("status", remain > 0 ? 1 : 0);
            m.put("remain", remain);
            m.put("remain_str", remain > 0 ? "剩余" + (remain / 86400 + 1) + "天" : "");
            m.put("price", tier[1]);
            m.put("price_str", tier[1] + "金币/" + DAYS + "天");
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("privileges", list);
        data.put("send_msg", 1);
        return data;
    }

    /** Buys (or renews) tier level of the fans of host id: code 0; short of coins, NO_BALANCE. */
    private Object buy(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        roomOf(call);
        long hostId = call.paramLong("id", 0);
        int level = call.paramInt("level", 0);
        long price = -1;
        for (long[] tier : TIERS) {
            if (tier[0] == level) {
                price = tier[1];
            }
        }
        if (hostId <= 0 || price < 0) {
            throw new ApiError(Call.BAD_PARAM, "参数错误");
        }
        synchronized (me.extra) {
            long balance = PayEndpoints.balanceOf(me);
            if (balance < price) {
                throw new ApiError(ChatRoomEndpoints.NO_BALANCE, "余额不足，请充值");
            }
            me.extra.put("balance", balance - price);
            long from = Math.max(System.currentTimeMillis(), expiry(me, hostId, level));
            held(me).put(hostId + ":" + level, from + DAYS * DAY_MS);
        }
        return "ok";
    }
}
