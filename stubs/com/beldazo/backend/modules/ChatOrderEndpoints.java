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
 * Stand-in for the app's backend: the order card of a private chat ({@code /order/im/detail}): the
 * newest paid companion-play order (PayEndpoints' pay orders naming a god_id) between the requester
 * and the chat's other user, with the game, the price, the count and the buttons of the requester's
 * side (the buyer confirms it done; the companion takes or refuses it); no order: no card.
 */
public class ChatOrderEndpoints implements BackendModule {
    static final int BTN_BOSS_SUCCEED = 1;
    static final int BTN_GOD_ACCEPT = 4;
    static final int BTN_GOD_REJECT = 5;

    @Override
    public void register(Routes routes) {
        routes.on("/order/im/detail", this::detail);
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
        m.put("serving", order == null ? null : card(call, order, me.id));
        return m;
    }

    private static Map<String, Object> card(Call call, PayEndpoints.Order o, long me) {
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
        List<Map<String, Object>> btn = new ArrayList<>();
        if (o.userId == me) {
            btn.add(button(BTN_BOSS_SUCCEED, "确认完成"));
        } else {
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
