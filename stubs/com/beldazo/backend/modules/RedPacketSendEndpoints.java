package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: sending a red packet in a room from the new send dialog (area
 * red-packets-send). /red_packet/prepare offers the user's balance and the packet kinds (2 lucky,
 * 3 raffle), each with its specs (a total of 狗粮 in {@link #PARTS} parts) and conditions (when
 * the packet opens); /red_packet/create pays the spec's total from the balance and puts the packet
 * on the room's pendant ({@link RedPacketEndpoints#sendTimed}).
 */
public class RedPacketSendEndpoints implements BackendModule {
    static final int PARTS = 10;
    static final String DESC = "恭喜发财，大吉大利";
    private static final long[][] SPECS = {{1, 100}, {2, 520}, {3, 1314}};
    /** Conditions: id, kind, opens in (seconds), name; as many of a kind as specs (the pages pair them by index). */
    private static final Object[][] CONDITIONS = {
            {1L, 2, 0L, "立即开抢"}, {2L, 2, 60L, "1分钟后开抢"}, {3L, 2, 180L, "3分钟后开抢"},
            {4L, 3, 60L, "1分钟后开奖"}, {5L, 3, 180L, "3分钟后开奖"}, {6L, 3, 300L, "5分钟后开奖"}};

    @Override
    public void register(Routes routes) {
        routes.on("/red_packet/prepare", this::prepare);
        routes.on("/red_packet/create", this::create);
    }

    private static Map<String, Object> kind(int type, String name) {
        List<Map<String, Object>> specs = new ArrayList<>();
        for (long[] s : SPECS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s[0]);
            m.put("name", s[1] + "狗粮");
            m.put("total", s[1]);
            specs.add(m);
        }
        List<Map<String, Object>> conditions = new ArrayList<>();
        for (Object[] c : CONDITIONS) {
            if ((int) c[1] == type) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c[0]);
                m.put("name", c[3]);
                conditions.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", name);
        out.put("type", type);
        out.put("specs", specs);
        out.put("conditions", conditions);
        return out;
    }

    private Object prepare(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(kind(2, "拼手气红包"));
        list.add(kind(3, "抽奖红包"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("desc", "红包发出后，房间内的用户在开抢后均可领取；抽奖红包在开奖时从参与的用户中抽出");
        out.put("owner_id", me.id);
        out.put("owner_name", me.nickname);
        out.put("balance", RedPacketEndpoints.balanceOf(me));
        out.put("list", list);
        out.put("show_gift_lottery", true);
        return out;
    }

    private synchronized Object create(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        int type = call.paramInt("type", 0);
        long specId = call.paramLong("spec_id", 0);
        long conditionId = call.paramLong("condition_id", 0);
        long total = -1;
        for (long[] s : SPECS) {
            if (s[0] == specId) {
                total = s[1];
            }
        }
        Object[] condition = null;
        for (Object[] c : CONDITIONS) {
            if ((long) c[0] == conditionId && (int) c[1] == type) {
                condition = c;
            }
        }
        if (total < 0 || condition == null) {
            throw new ApiError(RedPacketEndpoints.BAD_AMOUNT, "请选择红包规格和条件");
        }
        long balance = RedPacketEndpoints.balanceOf(me);
        if (balance < total) {
            throw new ApiError(RedPacketEndpoints.NOT_ENOUGH, "狗粮不足，请先充值");
        }
        me.extra.put("balance", balance - total);
        long opensIn = (long) condition[2];
        RedPacketEndpoints.Packet p = call.server().module(RedPacketEndpoints.class).sendTimed(roomId, me.id, total,
                PARTS, type, DESC, opensIn, opensIn + 600);
        RedPacketEndpoints.announce(call, me, p);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("red_package_id", String.valueOf(p.id));
        return out;
    }
}
