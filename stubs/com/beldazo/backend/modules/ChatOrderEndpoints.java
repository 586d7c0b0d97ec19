package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the order card of a private chat ({@code /order/im/detail}): the
 * newest paid companion-play order (PayEndpoints' pay orders naming a god_id) between the requester
 * and the chat's other user, with the game, the price, the count and the buttons of the requester's
 * side (the buyer confirms it done; the companion takes or refuses it); no order: no card.
 * <p>
 * The companion takes the order (/order/status, order_type 1) or refuses it (order_type 2, or
 * /order/reject); the buyer finishes it (his rating, /order/comment/submit). Each change, its
 * payment too ({@link #tell}), reaches both parties' IM as command 403 with son type 9501
 * ({"order_id", "user_id": the other party}), on which their chats load the card again.
 */
public class ChatOrderEndpoints implements BackendModule {
    static final int BTN_BOSS_SUCCEED = 1;
    static final int BTN_GOD_ACCEPT = 4;
    static final int BTN_GOD_REJECT = 5;
    static final int WRONG_STATE = 4501;
    /** What became of a paid order (its index in STATES): paid, taken, refused, finished. */
    static final String[] STATES = {"待接单", "已接单", "已拒绝", "已完成"};
    static final int PAID = 0, ACCEPTED = 1, REFUSED = 2, FINISHED = 3;

    /** Order id -> its state after the payment (PAID when absent). */
    private final Map<String, Integer> states = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/order/im/detail", this::detail);
        routes.on("/order/status", call -> change(call, true, call.paramInt("order_type", 0) == 1 ? ACCEPTED : REFUSED));
        routes.on("/order/reject", call -> change(call, true, REFUSED));
        routes.on("/order/comment/submit", call -> change(call, false, FINISHED));
    }

    /** Both parties of a paid companion order hear that it changed. */
    static void tell(PayEndpoints.Order o) {
        long god = parse(o.fields.get("god_id"));
        if (god <= 0 || IMServer.get() == null) return;
        IMServer.get().sendSystem(o.userId, 10, 403, "9501", new Gson().toJson(Map.of("order_id", o.id, "user_id", god)));
        IMServer.get().sendSystem(god, 10, 403, "9501", new Gson().toJson(Map.of("order_id", o.id, "user_id", o.userId)));
    }

    /** The companion (byGod) or the buyer moves the paid order order_id to state to, and both hear of it. */
    private Object change(Call call, boolean byGod, int to) throws ApiError {
        Accounts.User me = call.requireUser();
        String id = call.param("order_id", "");
        PayEndpoints.Order order = null;
        for (PayEndpoints.Order o : call.server().module(PayEndpoints.class).orders()) {
            if (o.id.equals(id) && o.paid && (byGod ? parse(o.fields.get("god_id")) : o.userId) == me.id) order = o;
        }
        if (order == null) throw new ApiError(PayEndpoints.UNKNOWN_ORDER, "订单不存在");
        synchronized (this) {
            int now = states.getOrDefault(id, PAID);
            if (now != PAID && !(to == FINISHED && now == ACCEPTED)) throw new ApiError(WRONG_STATE, "订单" + STATES[now]);
            states.put(id, to);
        }
        tell(order);
        return null;
    }

    private Object detail(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long target = call.paramLong("target_id", 0);
        PayEndpoints.Order order = null;
        for (PayEndpoints.Order o : call.server().module(PayEndpoints.class).orders()) {
            long god = parse(o.fields.get("god_id"));
            if (o.paid && god > 0 && ((o.userId == me.id && god == target) || (o.userId == target && god == me.id))) order = o;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_show_voice", 0);
        m.put("thread", "4:" + me.id + ":" + target);
        m.put("serving", order == null ? null : card(call, order, me.id, state(order.id)));
        return m;
    }

    private synchronized int state(String orderId) {
        return states.getOrDefault(orderId, PAID);
    }

    private static Map<String, Object> card(Call call, PayEndpoints.Order o, long me, int state) {
        int gameId = (int) parse(o.fields.get("game_id"));
        Object[] g = PayEndpoints.game(gameId);
        int num = (int) Math.max(1, parse(o.fields.get("num")));
        Accounts.User buyer = call.server().accounts().byId(o.userId);
        Accounts.User god = call.server().accounts().byId(parse(o.fields.get("god_id")));
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("id", gameId);
        game.put("name", g == null ? "" : g[1]);
        game.put("icon", "");
        game.put("unit", g == null ? "" : g[2]);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", o.id);
        order.put("godId", god == null ? 0 : god.id);
        order.put("godName", god == null ? "" : god.nickname);
        order.put("buyerId", o.userId);
        order.put("buyerName", buyer == null ? "" : buyer.nickname);
        order.put("unitPrice", o.price / num);
        order.put("num", num);
        List<Map<String, Object>> text = new ArrayList<>();
        text.add(java.util.Collections.singletonMap("txt", "已支付" + o.price + "狗粮"));
        text.add(java.util.Collections.singletonMap("txt", STATES[state]));
        List<Map<String, Object>> btn = new ArrayList<>();
        if (o.userId == me && (state == PAID || state == ACCEPTED)) {
            btn.add(button(BTN_BOSS_SUCCEED, "确认完成"));
        } else if (o.userId != me && state == PAID) {
            btn.add(button(BTN_GOD_ACCEPT, "接单"));
            btn.add(button(BTN_GOD_REJECT, "拒绝"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isShow", 1);
        m.put("game", game);
        m.put("order", order);
        m.put("text", text);
        m.put("btn", btn);
        return m;
    }

    private static Map<String, Object> button(int type, String text) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("btnType", type);
        b.put("text", text);
        b.put("delaySecond", 0);
        return b;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
