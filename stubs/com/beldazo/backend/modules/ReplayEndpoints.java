package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend: follows and game accounts. Follow lists and relations (kept in
 * user.extra "follows", the set the rooms' follow button adds to) and the game accounts handed
 * to orders.
 *
 * <p>A relation is seen from the caller: 1 the other follows the caller only, 2 the caller follows
 * the other only, 3 both (friends), 4 neither.
 */
public class ReplayEndpoints implements BackendModule {
    public static final int NO_USER = 4301;
    public static final int NO_ORDER = 4302;

    /** The game account each order was given: order id, {account, password} (as the app encrypted them). */
    private final Map<String, String[]> orderAccounts = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/user/follow/list", this::followList);
        routes.on("/user/follow", call -> setFollow(call, true));
        routes.on("/user/unfollow", call -> setFollow(call, false));
        routes.on("/order/game_account/submit", this::submitAccount);
        routes.on("/order/rob", this::rob);
        routes.on("/order/dispatch/take", this::takeDispatch);
    }

    /** Quick orders pushed to the companions that were robbed: order id, who robbed it first. */
    private final Map<String, Long> pushedOrders = new LinkedHashMap<>();
    /** A room's dispatched orders: room id + "/" + pd id, who took it (0: nobody yet). */
    private final Map<String, Long> dispatches = new LinkedHashMap<>();

    /** A room's order dispatched to the companions. */
    public synchronized void dispatch(long roomId, String pdId) {
        dispatches.putIfAbsent(roomId + "/" + pdId, 0L);
    }

    /** Who took a room's dispatched order (0: nobody), or null for an unknown one. */
    public synchronized Long takerOf(long roomId, String pdId) {
        return dispatches.get(roomId + "/" + pdId);
    }

    /** userId takes a room's dispatched order (as another companion's tap would). */
    public synchronized void take(long roomId, String pdId, long userId) {
        dispatches.put(roomId + "/" + pdId, userId);
    }

    /** status 0: the caller got the order; 1: it is over (another companion was first). */
    private synchronized Object rob(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String orderId = call.require("order_id");
        Long robber = pushedOrders.get(orderId);
        if (robber == null) {
            pushedOrders.put(orderId, me.id);
            robber = me.id;
        }
        return Collections.singletonMap("status", robber == me.id ? 0 : 1);
    }

    /** expire 2: the caller takes the dispatched order (and goes to the room); 1: it is taken or over. */
    private synchronized Object takeDispatch(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String key = call.paramLong("room_id", 0) + "/" + call.require("pd_id");
        Long taker = dispatches.get(key);
        if (taker == null) {
            throw new ApiError(NO_ORDER, "订单不存在");
        }
        if (taker == 0) {
            dispatches.put(key, me.id);
            taker = me.id;
        }
        return Collections.singletonMap("expire", taker == me.id ? 2 : 1);
    }

    @SuppressWarnings("unchecked")
    static Set<Long> follows(Accounts.User user) {
        return (Set<Long>) user.extra.computeIfAbsent("follows", k -> new LinkedHashSet<Long>());
    }

    /** The relation of viewer to other (1..4, see above). */
    static int relation(Accounts.User viewer, Accounts.User other) {
        boolean mine = follows(viewer).contains(other.id);
        boolean theirs = follows(other).contains(viewer.id);
        return mine && theirs ? 3 : mine ? 2 : theirs ? 1 : 4;
    }

    /** One page of whose follows (type 1), fans (0) or friends (2); target_id empty: the caller's own. */
    private Object followList(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long targetId = call.paramLong("target_id", me.id);
        Accounts.User whose = call.server().accounts().byId(targetId);
        if (whose == null) {
            throw new ApiError(NO_USER, "用户不存在");
        }
        String type = call.param("type", "1");
        int page = Math.max(1, call.paramInt("page", 1));
        int size = Math.max(1, call.paramInt("page_size", 20));
        List<Accounts.User> all = new ArrayList<>();
        synchronized (ReplayEndpoints.class) {
            for (Accounts.User u : call.server().accounts().all()) {
                if (u.id == whose.id) {
                    continue;
                }
                boolean followed = follows(whose).contains(u.id);
                boolean fan = follows(u).contains(whose.id);
                if ("0".equals(type) ? fan : "2".equals(type) ? followed && fan : followed) {
                    all.add(u);
                }
            }
            Collections.sort(all, (a, b) -> Long.compare(a.id, b.id));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                Accounts.User u = all.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mid", String.valueOf(u.id));
                row.put("displayName", u.nickname);
                row.put("avatar", u.avatar);
                row.put("state", String.valueOf(relation(me, u)));
                row.put("chatroom", "");
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("total", String.valueOf(all.size()));
            return data;
        }
    }

    private Object setFollow(Call call, boolean follow) throws ApiError {
        Accounts.User me = call.requireUser();
        Accounts.User other = call.server().accounts().byId(call.paramLong("user_id", 0));
        if (other == null) {
            throw new ApiError(NO_USER, "用户不存在");
        }
        if (other.id == me.id) {
            throw new ApiError(Call.BAD_PARAM, "不能关注自己");
        }
        synchronized (ReplayEndpoints.class) {
            if (follow) {
                follows(me).add(other.id);
            } else {
                follows(me).remove(other.id);
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("user_id", String.valueOf(other.id));
            state.put("relation", String.valueOf(relation(me, other)));
            return state;
        }
    }

    private Object submitAccount(Call call) throws ApiError {
        call.requireUser();
        String orderId = call.require("order_id");
        String account = call.require("account");
        String password = call.require("password");
        synchronized (this) {
            orderAccounts.put(orderId, new String[]{account, password});
        }
        return null;
    }

    /** The account an order was given ({account, password}), or null (for tests). */
    public synchronized String[] accountOf(String orderId) {
        return orderAccounts.get(orderId);
    }
}
