package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend: the orders of the companion play (the screens of
 * com.evmebex.android.replay): the user's coupons, the price difference a companion asks for on
 * an order, the game categories, the users who ordered from a companion, the comments a
 * companion got, and the dispatched orders companions grab from the order push (the first one
 * gets it) and then accept.
 *
 * <p>A coupon is usable (list type 1) while it is unused and not expired; used or expired coupons
 * make list type 2. A price difference needs an order id, a reason and a price of 1..20000 狗粮.
 */
public class PlayOrderEndpoints implements BackendModule {
    /** errcode of a refused request that the app shows as a toast */
    public static final int REFUSED = 1;

    /** One coupon of a user. */
    public static final class Coupon {
        public final long id;
        public final long userId;
        public final String name;
        public final long amount;
        public final long expiresAt;
        public boolean used;

        Coupon(long id, long userId, String name, long amount, long expiresAt) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.amount = amount;
            this.expiresAt = expiresAt;
        }

        boolean usable(long now) {
            return !used && expiresAt > now;
        }
    }

    /** The game categories: name, then (cid, game) pairs. */
    private static final Object[][] CATEGORIES = {
            {"手游", "1", "王者荣耀", "2", "和平精英"},
            {"端游", "3", "英雄联盟"},
    };

    private final AtomicLong ids = new AtomicLong(1);
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Map<String, Object>> priceDifferences = new ArrayList<>();
    /** companion orders, oldest first: {buyer id, companion id, time (seconds)} */
    private final List<long[]> orders = new ArrayList<>();
    private static final int PAGE_SIZE = 20;
    /** comments, oldest first: god id, game id, user id, score, text, time */
    private final List<Object[]> comments = new ArrayList<>();
    private static final int COMMENT_PAGE = 10;
    /** dispatched orders: order id -> {buyer id, companion id (0 until grabbed), status} */
    private final Map<String, long[]> dispatched = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/order/coupon/list", this::couponList);
        routes.on("/order/price_difference/submit", this::submitPriceDifference);
        routes.on("/order/game/categories", call -> categories());
        routes.on("/order/about_users", this::aboutUsers);
        routes.on("/order/god/comments", this::godComments);
        routes.on("/order/grab", this::grab);
        routes.on("/order/operate", this::operate);
    }

    // ---- admin side, for tests ----

    /** Gives a user a coupon worth amount 狗粮, valid until expiresAt (seconds). */
    public synchronized Coupon giveCoupon(long userId, String name, long amount, long expiresAt) {
        Coupon c = new Coupon(ids.getAndIncrement(), userId, name, amount, expiresAt);
        coupons.add(c);
        return c;
    }

    /** The price differences asked for so far (order_id, reason, price, user_id), oldest first. */
    public synchronized List<Map<String, Object>> priceDifferences() {
        return new ArrayList<>(priceDifferences);
    }

    /** A companion order of buyerId with companion godId, placed now. */
    public synchronized void addOrder(long buyerId, long godId) {
        orders.add(new long[]{buyerId, godId, System.currentTimeMillis() / 1000L});
    }

    /** userId comments on companion godId's service for gameId. */
    public synchronized void addComment(long godId, int gameId, long userId, float score, String text) {
        comments.add(new Object[]{godId, gameId, userId, score, text, System.currentTimeMillis() / 1000L});
    }

    /** An order of buyerId pushed to the companions; the first to grab it gets it. */
    public synchronized void dispatchOrder(String orderId, long buyerId) {
        dispatched.put(orderId, new long[]{buyerId, 0, 0});
    }

    // ---- endpoints ----

    private Map<String, Object> orderInfo(Call call, String orderId, long[] o) {
        Accounts.User buyer = call.server().accounts().byId(o[0]);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", String.valueOf(o[0]));
        user.put("user_name", buyer == null ? "" : buyer.nickname);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order_id", orderId);
        info.put("status", (int) o[2]);
        info.put("order_type", 0);
        info.put("user_info", user);
        return info;
    }

    /** result_code 1: the caller got the order; 2: another companion was first. */
    private synchronized Object grab(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String orderId = call.require("order_id");
        long[] o = dispatched.get(orderId);
        if (o == null) {
            throw new ApiError(REFUSED, "订单不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (o[1] == 0 || o[1] == me.id) {
            o[1] = me.id;
            out.put("result_code", 1);
            out.put("message", "抢单成功");
        } else {
            out.put("result_code", 2);
            out.put("message", "订单已被抢");
        }
        Accounts.User buyer = call.server().accounts().byId(o[0]);
        out.put("order_id", orderId);
        out.put("user_id", String.valueOf(o[0]));
        out.put("user_name", buyer == null ? "" : buyer.nickname);
        out.put("order_info", orderInfo(call, orderId, o));
        return out;
    }

    /** operate 1: the companion who has the order accepts it (status 1). */
    private synchronized Object operate(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String orderId = call.require("order_id");
        long[] o = dispatched.get(orderId);
        if (o == null || (o[1] != 0 && o[1] != me.id)) {
            throw new ApiError(REFUSED, "订单不存在");
        }
        if (call.paramInt("operate", 0) != 1) {
            throw new ApiError(Call.BAD_PARAM, "不支持的操作");
        }
        o[1] = me.id;
        o[2] = 1;
        return java.util.Collections.singletonMap("order_info", orderInfo(call, orderId, o));
    }

    /** A companion's comments, newest first, pages of 10; game_id -1 for every game. */
    private synchronized Object godComments(Call call) throws ApiError {
        call.requireUser();
        long godId = call.paramLong("god_id", 0);
        int gameId = call.paramInt("game_id", -1);
        int page = Math.max(1, call.paramInt("page", 1));
        List<Object[]> mine = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Object[] c = comments.get(i);
            if ((Long) c[0] == godId && (gameId == -1 || (Integer) c[1] == gameId)) {
                mine.add(c);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * COMMENT_PAGE; i < Math.min(mine.size(), page * COMMENT_PAGE); i++) {
            Object[] c = mine.get(i);
            Accounts.User u = call.server().accounts().byId((Long) c[2]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", String.valueOf(c[2]));
            m.put("user_name", u == null ? "" : u.nickname);
            m.put("avatar", u == null ? "" : u.avatar);
            m.put("comment", c[4]);
            m.put("score", c[3]);
            m.put("timestamp", c[5]);
            m.put("tags", new ArrayList<>());
            out.add(m);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("comments", out);
        return bean;
    }

    /**
     * The users who ordered from the caller, latest order first, each once; pages of 20. The first
     * page's time_stamp pins later pages to the orders placed up to then.
     */
    private synchronized Object aboutUsers(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int page = Math.max(1, call.paramInt("page", 1));
        long stamp = call.paramLong("time_stamp", 0);
        if (stamp <= 0) {
            stamp = System.currentTimeMillis() / 1000L;
        }
        List<Long> buyers = new ArrayList<>();
        int count = 0;
        for (int i = orders.size() - 1; i >= 0; i--) {
            long[] o = orders.get(i);
            if (o[1] != me.id || o[2] > stamp) {
                continue;
            }
            count++;
            if (!buyers.contains(o[0])) {
                buyers.add(o[0]);
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(buyers.size(), page * PAGE_SIZE); i++) {
            Accounts.User u = call.server().accounts().byId(buyers.get(i));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", String.valueOf(buyers.get(i)));
            m.put("user_name", u == null ? "" : u.nickname);
            m.put("avatar", u == null ? "" : u.avatar);
            m.put("desc", "");
            users.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tome_users", users);
        out.put("order_num", count);
        out.put("time_stamp", stamp);
        return out;
    }

    private synchronized Object couponList(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        int type = call.paramInt("type", 1);
        long now = System.currentTimeMillis() / 1000L;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.userId != user.id || c.usable(now) != (type == 1)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coupon_id", c.id);
            m.put("coupon_name", c.name);
            m.put("status", c.usable(now) ? 1 : c.used ? 2 : 3);
            m.put("left_top_desc", String.valueOf(c.amount));
            m.put("left_bottom_desc", "狗粮");
            m.put("right_top_desc", c.name);
            m.put("right_middle_desc", c.used ? "已使用" : c.usable(now) ? "可使用" : "已过期");
            m.put("right_bottom_desc", "有效期至 " + new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(c.expiresAt * 1000L)));
            out.add(m);
        }
        return out;
    }

    private Object submitPriceDifference(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        String orderId = call.param("order_id", "").trim();
        String reason = call.param("reason", "").trim();
        int price = call.paramInt("price", 0);
        if (orderId.isEmpty()) {
            throw new ApiError(REFUSED, "订单不存在");
        }
        if (reason.isEmpty()) {
            throw new ApiError(REFUSED, "请填写补差价原因");
        }
        if (price < 1 || price > 20000) {
            throw new ApiError(REFUSED, "补差价金额须在1到20000之间");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", orderId);
        m.put("reason", reason);
        m.put("price", price);
        m.put("user_id", user.id);
        synchronized (this) {
            priceDifferences.add(m);
        }
        return null;
    }

    private Object categories() {
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Object[] c : CATEGORIES) {
            List<Map<String, Object>> games = new ArrayList<>();
            for (int i = 1; i + 1 < c.length; i += 2) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("cid", c[i]);
                g.put("text", c[i + 1]);
                g.put("icon", "");
                games.add(g);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", c[0]);
            m.put("categories", games);
            cats.add(m);
        }
        Map<String, Object> wrap = new LinkedHashMap<>();
        wrap.put("categoriesEntities", cats);
        return wrap;
    }
}
