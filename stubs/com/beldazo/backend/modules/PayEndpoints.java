/*
 * Keeps pay orders, per-user game accounts and the order id counter in memory, guarded by this
 * object's lock. create records an order and, for payment type 301, pays it at once out of the
 * user.extra balance; for other types it returns the pay_params built by payParams. result,
 * status, tradeOrder and showLuck only read the paid flag that create or notifyPaid sets.
 */
package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend: pay. The user's balance (狗粮, the coins of
 * user.extra "balance", shared with the rooms), the pay channels, pay orders and their outcome,
 * the recharge tiers and the companion-order page's data (services, prices, service times).
 *
 * <p>An order paid with the balance (payment_type 301) is paid at once when the balance covers
 * it. Any other channel leaves the order unpaid until the channel's notification arrives
 * (/pay/notify, or {@link #notifyPaid} from a test): there is no Alipay/WeChat/UnionPay here, so
 * without one an order stays unpaid. A paid recharge (order_type 64) adds its 狗粮 to the balance.
 */
public class PayEndpoints implements BackendModule {
    public static final int BALANCE_TYPE = 301;
    public static final int NOT_ENOUGH = 4101;
    public static final int UNKNOWN_ORDER = 4102;
    public static final int NOT_PAID = 4103;
    public static final int LIMIT = 4104;
    /** 狗粮 per yuan. */
    public static final int GL_PER_YUAN = 100;

    /** One pay order. */
    public static final class Order {
        public final String id;
        public final String transNo;
        public final long userId;
        public final int orderType;
        public final int paymentType;
        /** The price in 狗粮. */
        public final long price;
        /** The 狗粮 a paid recharge adds. */
        public final long credit;
        public final Map<String, String> fields;
        public boolean paid;

        Order(String id, String transNo, long userId, int orderType, int paymentType, long price, long credit,
              Map<String, String> fields) {
            this.id = id;
            this.transNo = transNo;
            this.userId = userId;
            this.orderType = orderType;
            this.paymentType = paymentType;
            this.price = price;
            this.credit = credit;
            this.fields = fields;
        }
    }

    /** The recharge tiers: r_id, yuan. */
    private static final int[][] TIERS = {{1, 6}, {2, 30}, {3, 68}, {4, 128}, {5, 328}, {6, 648}};
    /** The services a companion offers: game id, name, unit, unit price (狗粮). */
    private static final Object[][] GAMES = {
            {1, "王者荣耀", "局", 1000L},
            {2, "和平精英", "局", 1200L},
            {3, "英雄联盟", "小时", 2000L},
    };

    private final AtomicLong ids = new AtomicLong(100000);
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** The operators send WeChat and Alipay payments to their H5 cashier pages (reco_type 2 and 5). */
    private volatile boolean h5Cashier;
    /** The operators send every app payment to their own pay page (reco_type -1, the page as referer). */
    private volatile boolean payPage;

    /** The H5 cashier: it shows the order; the payment itself is the pay channel's notification. */
    public static final String CASHIER_PAGE = "/h5/pay/cashier.html";

    @Override
    public void started(BackendServer server) {
        server.publish(CASHIER_PAGE, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head>"
                + "<body><p>请在支付页面完成支付</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    @Override
    public void register(Routes routes) {
        routes.on("/pay/balance", call -> balance(call.requireUser()));
        routes.on("/pay/platforms", call -> platforms());
        routes.on("/pay/channel", this::channel);
        routes.on("/pay/precheck", this::precheck);
        routes.on("/pay/order/create", this::create);
        routes.on("/pay/order/result", this::result);
        routes.on("/pay/order/status", this::status);
        routes.on("/pay/trade/order", this::tradeOrder);
        routes.on("/pay/notify", this::payNotify);
        routes.on("/pay/recharge/list", call -> tiers());
        routes.on("/pay/show_luck", this::showLuck);
        routes.on("/order/directional/games", call -> directionalGames());
        routes.on("/order/games/info", this::gameInfo);
        routes.on("/order/price", this::price);
        routes.on("/order/period_of_time", call -> period());
        routes.on("/order/max_num", call -> Collections.singletonMap("num", 23));
        routes.on("/order/dispatch/price", this::dispatchPrice);
        routes.on("/order/game_account/games", call -> accountGames());
        routes.on("/order/game_account/list", this::accountList);
        routes.on("/order/game_account/save", this::accountSave);
        routes.on("/order/game_account/delete", this::accountDelete);
    }

    // ---- admin side, for tests ----

    /** WeChat and Alipay pay through their H5 cashier pages (on) or their apps (off, the start). */
    public void setH5Cashier(boolean on) {
        h5Cashier = on;
    }

    /** Every payment goes to the operators' pay page, which takes it from there (on), or as above (off, the start). */
    public void setPayPage(boolean on) {
        payPage = on;
    }

    /** The pay orders made so far, oldest first. */
    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The pay channel reports order (id or trans no) paid, as Alipay/WeChat/UnionPay would. */
    public synchronized boolean notifyPaid(String idOrTransNo, Accounts accounts) {
        Order order = find(idOrTransNo);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        ChatOrderEndpoints.tell(order);
        Accounts.User user = accounts.byId(order.userId);
        if (user != null && order.credit > 0) {
            user.extra.put("balance", balanceOf(user) + order.credit);
        }
        return true;
    }

    // ---- endpoints ----

    static long balanceOf(Accounts.User user) {
        Object v = user.extra.get("balance");
        return v instanceof Number ? ((Number) v).longValue() : ChatRoomEndpoints.START_BALANCE;
    }

    private Object balance(Accounts.User user) {
        long balance = balanceOf(user);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", String.valueOf(balance));
        m.put("balance_num", balance);
        m.put("gou_liang", String.valueOf(balance));
        m.put("gou_liang_num", balance);
        // the user's pay channel as the operators set it (user.extra "payment_channel"): 1 adds UnionPay
        m.put("payment_channel", user.extra.getOrDefault("payment_channel", 0));
        m.put("bubble_text", "");
        m.put("mp_header", "");
        return m;
    }

    /** The channels offered; the first (Alipay) is chosen until the user picks another. */
    private Object platforms() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(platform(1, "支付宝"));
        list.add(platform(2, "微信"));
        list.add(platform(1004, "云闪付"));
        list.get(0).put("selected", true);
        return list;
    }

    private static Map<String, Object> platform(int id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("platform", id);
        m.put("name", name);
        m.put("bubble_text", "");
        m.put("selected", false);
        m.put("recommend", false);
        return m;
    }

    /** The payment type and target for the platform the user picked. */
    private Object channel(Call call) throws ApiError {
        call.requireUser();
        int platform = call.paramInt("platform", 0);
        int type;
        switch (platform) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 1004:
                type = 1004;
                break;
            default:
                throw new ApiError(Call.BAD_PARAM, "暂不支持该支付方式");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payment_type", type);
        m.put("target", platform == 1004 ? 3 : platform);
        m.put("ext", Collections.singletonMap("app_id", ""));
        return m;
    }

    private Object precheck(Call call) throws ApiError {
        call.requireUser();
        int amount = call.paramInt("amount", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        boolean pass = amount <= 9999;
        m.put("pass", pass);
        m.put("msg", pass ? "" : "单笔充值金额不能超过9999元");
        return m;
    }

    private synchronized Object create(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        int orderType = call.paramInt("order_type", 0);
        int paymentType = call.paramInt("payment_type", 0);
        long price;
        long credit = 0;
        if (orderType == 64) {
            int rechargeId = call.paramInt("recharge_id", 0);
            long yuan = rechargeId > 0 ? tierYuan(rechargeId) : (long) parseYuan(call.param("amount"));
            if (yuan <= 0) {
                throw new ApiError(Call.BAD_PARAM, "请选择充值金额");
            }
            if (yuan > 9999) {
                throw new ApiError(LIMIT, "单笔充值金额不能超过9999元");
            }
            price = yuan * GL_PER_YUAN;
            credit = price;
            if (paymentType == BALANCE_TYPE) {
                throw new ApiError(Call.BAD_PARAM, "充值不能使用狗粮支付");
            }
        } else {
            price = orderPrice(call);
        }
        String id = String.valueOf(ids.incrementAndGet());
        String transNo = "T" + id;
        Map<String, String> fields = new LinkedHashMap<>(call.params());
        Order order = new Order(id, transNo, user.id, orderType, paymentType, price, credit, fields);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", id);
        m.put("payment_trans_no", transNo);
        m.put("price", String.valueOf(price));
        if (paymentType == BALANCE_TYPE) {
            long balance = balanceOf(user);
            if (balance < price) {
                throw new ApiError(NOT_ENOUGH, "狗粮余额不足");
            }
            user.extra.put("balance", balance - price);
            order.paid = true;
            m.put("x", transNo);
            m.put("pay_params", "");
        } else {
            m.put("pay_params", payParams(order, call.server().url()));
        }
        orders.put(id, order);
        if (order.paid) ChatOrderEndpoints.tell(order);
        return m;
    }

    /** The price of a non-recharge order: its price field, else unit price x number, else amount. */
    private static long orderPrice(Call call) throws ApiError {
        String price = call.param("price");
        if (price != null && !price.isEmpty()) {
            return (long) parseYuan(price);
        }
        int gameId = call.paramInt("game_id", 0);
        Object[] game = game(gameId);
        if (game != null) {
            int num = Math.max(1, call.paramInt("num", call.paramInt("hours", 1)));
            return (Long) game[3] * num;
        }
        return (long) parseYuan(call.param("amount"));
    }

    /** What the pay channel needs to pay the order, as the app reads it (reco_type ...). */
    private String payParams(Order order, String server) {
        String info = "order_id=" + order.id + "&trans_no=" + order.transNo + "&total=" + order.price;
        StringBuilder json = new StringBuilder("{");
        String page = server + CASHIER_PAGE.substring(1) + "?" + info;
        if (payPage) {
            return json.append("\"reco_type\":\"-1\",\"referer\":\"").append(page).append("\"}").toString();
        }
        if (h5Cashier && order.paymentType != 6 && order.paymentType != 1004) {
            return json.append(order.paymentType == 2 ? "\"reco_type\":\"2\",\"weixin_h5_info\":\"" : "\"reco_type\":\"5\",\"alipay_h5_info\":\"")
                    .append(page).append("\",\"referer\":\"").append(server).append("\"}").toString();
        }
        switch (order.paymentType) {
            case 2:
                // The WeChat fields are built from the order alone: appid is empty, the prepay id
                // is the trans no, the nonce is a hash code of it, and the sign is a hash code of
                // the info string. The WeChat Pay app SDK expects a prepay id issued by WeChat and
                // a sign made with the merchant's key, so a real WeChat client cannot pay with
                // these parameters.
                json.append("\"reco_type\":\"1\",\"weixin_info\":{\"appid\":\"\",\"partnerid\":\"beldazo\",")
                        .append("\"prepayid\":\"").append(order.transNo).append("\",\"nonceStr\":\"")
                        .append(Long.toHexString(order.transNo.hashCode())).append("\",\"timeStamp\":\"")
                        .append(System.currentTimeMillis() / 1000).append("\",\"package_key\":\"Sign=WXPay\",")
                        .append("\"sign\":\"").append(Integer.toHexString(info.hashCode())).append("\"}");
                break;
            case 6:
                json.append("\"reco_type\":\"6\",\"yinlian_info\":\"").append(order.transNo).append('"');
                break;
            case 1004:
                json.append("\"reco_type\":\"8\",\"yinlian_info\":\"").append(order.transNo).append('"');
                break;
            default:
                // The Alipay string is the bare order_id, trans_no and total query. It has no app
                // id or sign, which an Alipay SDK order string carries, so it cannot open a real
                // Alipay payment.
                json.append("\"reco_type\":\"4\",\"alipay_info\":\"").append(info).append('"');
                break;
        }
        return json.append('}').toString();
    }

    private Order find(String idOrTransNo) {
        if (idOrTransNo == null) return null;
        Order order = orders.get(idOrTransNo);
        if (order != null) return order;
        for (Order o : orders.values()) {
            if (o.transNo.equals(idOrTransNo)) return o;
        }
        return null;
    }

    private synchronized Order mine(Call call, String idOrTransNo) throws ApiError {
        Accounts.User user = call.requireUser();
        Order order = find(idOrTransNo);
        if (order == null || order.userId != user.id) {
            throw new ApiError(UNKNOWN_ORDER, "订单不存在");
        }
        return order;
    }

    /** The outcome of an order: status 2 paid, 1 not paid. */
    private Object result(Call call) throws ApiError {
        Order order = mine(call, call.require("order_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", order.paid ? 2 : 1);
        m.put("order_id", order.id);
        String godId = order.fields.get("god_id");
        m.put("user_id", godId == null ? 0 : parseInt(godId));
        m.put("user_name", "");
        return m;
    }

    private Object status(Call call) throws ApiError {
        Order order = mine(call, call.require("payment_trans_no"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", order.paid ? 1 : 0);
        m.put("is_payed", order.paid);
        return m;
    }

    private Object tradeOrder(Call call) throws ApiError {
        Order order = mine(call, call.require("trade_no"));
        if (!order.paid) {
            throw new ApiError(NOT_PAID, "订单未支付");
        }
        return order.id;
    }

    /** The pay channel's notification: order_id (or trans no) paid. */
    private Object payNotify(Call call) throws ApiError {
        String id = call.require("order_id");
        synchronized (this) {
            if (find(id) == null) {
                throw new ApiError(UNKNOWN_ORDER, "订单不存在");
            }
            notifyPaid(id, call.server().accounts());
        }
        return null;
    }

    private Object tiers() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] tier : TIERS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("r_id", tier[0]);
            m.put("cash", String.format("%d.00", tier[1]));
            m.put("gou_liang", (tier[1] * GL_PER_YUAN) + "狗粮");
            m.put("give", "");
            list.add(m);
        }
        return list;
    }

    private static long tierYuan(int rechargeId) throws ApiError {
        for (int[] tier : TIERS) {
            if (tier[0] == rechargeId) return tier[1];
        }
        throw new ApiError(Call.BAD_PARAM, "充值档位不存在");
    }

    /** A lucky draw follows once the user has a paid recharge. */
    private synchronized Object showLuck(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        boolean recharged = false;
        for (Order o : orders.values()) {
            if (o.userId == user.id && o.orderType == 64 && o.paid) recharged = true;
        }
        return Collections.singletonMap("can_show", recharged);
    }

    /** The service row of a game: id, name, unit, unit price; null for an unknown game. */
    static Object[] game(int gameId) {
        for (Object[] g : GAMES) {
            if ((Integer) g[0] == gameId) return g;
        }
        return null;
    }

    private static List<Map<String, Object>> regions() {
        List<Map<String, Object>> region2 = new ArrayList<>();
        region2.add(idName(11, "微信区"));
        region2.add(idName(12, "QQ区"));
        Map<String, Object> region = idName(1, "安卓");
        region.put("region2", region2);
        return Collections.singletonList(region);
    }

    private static Map<String, Object> idName(int id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    private Object directionalGames() {
        List<Map<String, Object>> games = new ArrayList<>();
        for (Object[] g : GAMES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("game_id", g[0]);
            m.put("service_name", g[1]);
            m.put("service_type", 1);
            m.put("region1", regions());
            m.put("act", new ArrayList<>());
            games.add(m);
        }
        return Collections.singletonMap("games", games);
    }

    private Object gameInfo(Call call) throws ApiError {
        if (game(call.paramInt("game_id", 0)) == null) {
            throw new ApiError(Call.BAD_PARAM, "游戏不存在");
        }
        return Collections.singletonMap("region1", regions());
    }

    private Object price(Call call) throws ApiError {
        Object[] game = game(call.paramInt("game_id", 0));
        if (game == null) {
            throw new ApiError(Call.BAD_PARAM, "游戏不存在");
        }
        int num = Math.max(1, call.paramInt("num", 1));
        long unit = (Long) game[3];
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("payPrice", String.valueOf(unit * num));
        price.put("unitPrice", String.valueOf(unit));
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("canEditNum", 1);
        setting.put("forceNum", 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", price);
        m.put("setting", setting);
        m.put("actList", new ArrayList<>());
        return m;
    }

    /**
     * The price of an order page's gods for one game: each god's hours at the game's unit price
     * (gods: JSON [{god_id, hours}]); all amounts in 狗粮, no discount.
     */
    private Object dispatchPrice(Call call) throws ApiError {
        Object[] game = game(call.paramInt("game_id", 0));
        if (game == null) {
            throw new ApiError(Call.BAD_PARAM, "游戏不存在");
        }
        long unit = (Long) game[3];
        long hours = 0;
        String gods = call.param("gods", "[]");
        try {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(gods).getAsJsonArray()) {
                hours += Math.max(1, e.getAsJsonObject().get("hours").getAsInt());
            }
        } catch (RuntimeException e) {
            throw new ApiError(Call.BAD_PARAM, "gods");
        }
        long total = unit * Math.max(1, hours);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", total);
        m.put("unitPrice", unit);
        m.put("originPrice", total);
        m.put("discountActivity", 0);
        m.put("discountActivityDesc", "");
        m.put("glPrice", total);
        m.put("glOriginPrice", total);
        m.put("glDiscount", 0);
        m.put("orderName", game[1]);
        return m;
    }

    /** The games a game account can be kept for. */
    private Object accountGames() {
        List<Map<String, Object>> games = new ArrayList<>();
        for (Object[] g : GAMES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("game_id", g[0]);
            m.put("game_name", g[1]);
            games.add(m);
        }
        return games;
    }

    /** Each user's game accounts (id -> fields), in the order they were added. */
    private final Map<Long, Map<Integer, Map<String, Object>>> gameAccounts = new LinkedHashMap<>();
    private int nextAccountId = 1;

    private synchronized Object accountList(Call call) throws ApiError {
        long uid = call.requireUser().id;
        Map<Integer, Map<String, Object>> mine = gameAccounts.get(uid);
        return Collections.singletonMap("items", mine == null ? new ArrayList<>() : new ArrayList<>(mine.values()));
    }

    /** id 0 adds an account; another id replaces that account of the user's. */
    private synchronized Object accountSave(Call call) throws ApiError {
        long uid = call.requireUser().id;
        int id = call.paramInt("id", 0);
        int gameId = call.paramInt("game_id", 0);
        int regionId = call.paramInt("region_id", 0);
        String account = call.require("account");
        if (game(gameId) == null) {
            throw new ApiError(Call.BAD_PARAM, "游戏不存在");
        }
        Map<Integer, Map<String, Object>> mine = gameAccounts.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (id != 0 && !mine.containsKey(id)) {
            throw new ApiError(Call.BAD_PARAM, "账号不存在");
        }
        if (id == 0) {
            id = nextAccountId++;
        }
        String regionName = "";
        for (Map<String, Object> r : regions()) {
            for (Object o : (List<?>) r.get("region2")) {
                Map<?, ?> r2 = (Map<?, ?>) o;
                if (((Integer) r2.get("id")) == regionId) regionName = r.get("name") + " " + r2.get("name");
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("gameId", String.valueOf(gameId));
        m.put("account", account);
        m.put("regionName", regionName);
        mine.put(id, m);
        return m;
    }

    private synchronized Object accountDelete(Call call) throws ApiError {
        long uid = call.requireUser().id;
        Map<Integer, Map<String, Object>> mine = gameAccounts.get(uid);
        if (mine == null || mine.remove(call.paramInt("id", 0)) == null) {
            throw new ApiError(Call.BAD_PARAM, "账号不存在");
        }
        return null;
    }

    /** Orders start now: no reservations open. */
    private Object period() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("open_reserve", 0);
        m.put("time_interval", 600);
        m.put("now_time", System.currentTimeMillis() / 1000);
        m.put("reserved_list", new ArrayList<>());
        m.put("tiny_list", new ArrayList<>());
        m.put("first_enable_time", -1);
        m.put("first_enable_time_text", "");
        return m;
    }

    private static double parseYuan(String s) throws ApiError {
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(Call.BAD_PARAM, "金额错误");
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
