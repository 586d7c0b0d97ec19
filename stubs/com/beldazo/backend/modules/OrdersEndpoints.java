package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend: part orders' endpoints. The instant companion orders ("即时约"):
 * the games and play types to pick, prices, the order a user submits, the gods of its game who
 * accept it, cancelling; the play home feed built from the same state (banners, games, gods); and
 * a god's games with their prices (/order/god/price, the private chat's banner).
 *
 * <p>A user is a god of a game once {@link #becomeGod} made them one (as the god application
 * would); the rooms' owner is one from the start. An order submitted for a game is pushed to
 * that game's gods (push_number); each god that accepts it ({@link #accept}, or
 * /order/instant/accept from the god) joins its list (pop_number) and the order's status turns
 * from 1 (waiting) to 2 (gods to pick from).
 */
public class OrdersEndpoints implements BackendModule {
    public static final int HAS_ORDER = 503;
    public static final int NO_ORDER = 102;
    public static final int NO_GAME = 4402;
    public static final int NOT_GOD = 4403;
    /** Feed blocks per page. */
    public static final int FEED_PAGE = 2;

    /** The games: id, name, unit, price per unit (狗粮). */
    private static final Object[][] GAMES = {
            {1L, "王者荣耀", "局", 1000},
            {2L, "和平精英", "局", 1200},
            {3L, "英雄联盟", "小时", 2000},
    };
    /** The play types: id, name, price factor in percent. */
    private static final Object[][] PLAY_TYPES = {{1, "上分", 100}, {2, "娱乐", 80}};

    /** One instant order. */
    public static final class Order {
        public final String id;
        public final long userId;
        public final long gameId;
        public final Map<String, String> fields;
        public final int pushed;
        public final List<Long> accepted = new ArrayList<>();

        Order(String id, long userId, long gameId, Map<String, String> fields, int pushed) {
            this.id = id;
            this.userId = userId;
            this.gameId = gameId;
            this.fields = fields;
            this.pushed = pushed;
        }
    }

    private final AtomicLong ids = new AtomicLong(7000);
    /** The gods: user id, the games they play. */
    private final Map<Long, Set<Long>> gods = new LinkedHashMap<>();
    /** Each user's live instant order. */
    private final Map<Long, Order> live = new LinkedHashMap<>();
    /** Each user's last submitted order per game: user id + "/" + game id, its fields. */
    private final Map<String, Map<String, String>> lastGames = new LinkedHashMap<>();
    /** The banners: id, img, jump. */
    private final List<Object[]> banners = new ArrayList<>();
    /** The platform's assistant, who takes the orders no god of their game was there for; none unless set. */
    private Accounts.User assistant;

    @Override
    public void register(Routes routes) {
        routes.on("/order/instant/games", this::games);
        routes.on("/order/instant/play_types", call -> playTypes());
        routes.on("/order/instant/banners", call -> bannerList("jump_url"));
        routes.on("/order/instant/game_info", this::gameInfo);
        routes.on("/order/instant/last_game", this::lastGame);
        routes.on("/order/instant/price", this::price);
        routes.on("/order/instant/submit", this::submit);
        routes.on("/order/instant/wait", this::waitState);
        routes.on("/order/instant/gods", this::acceptedGods);
        routes.on("/order/instant/accept", call -> {
            Accounts.User god = call.requireUser();
            accept(call.require("order_id"), god);
            return null;
        });
        routes.on("/order/instant/cancel", this::cancel);
        routes.on("/play/home/feed", this::feed);
        routes.on("/order/search/gods", this::searchGods);
        routes.on("/order/category/falls", this::categoryFalls);
        routes.on("/play/home/hot_rooms", call -> new ArrayList<>());
        routes.on("/order/god/price", this::godPrice);
    }

    /**
     * The rooms' owner (房主小美, made with the rooms by ChatRoomEndpoints, whose module starts before
     * this one) plays 王者荣耀 (1000狗粮/局) as a god from the start.
     */
    @Override
    public void started(BackendServer server) {
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).room(ChatRoomEndpoints.seededRoom(5));
        becomeGod(server.accounts().byId(room.ownerId), 1);
    }

    /** user plays gameId as a god from now on. */
    public synchronized void becomeGod(Accounts.User user, long gameId) {
        gods.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(gameId);
    }

    /** user takes the orders that no god of their game was there for (as the platform's staff would). */
    public synchronized void setAssistant(Accounts.User user) {
        assistant = user;
    }

    public synchronized void addBanner(String img, String jump) {
        banners.add(new Object[]{banners.size() + 1, img, jump});
    }

    /** The live order of userId, or null. */
    public synchronized Order liveOrder(long userId) {
        return live.get(userId);
    }

    /** god accepts the order orderId (a god of its game, once). */
    public synchronized void accept(String orderId, Accounts.User god) throws ApiError {
        for (Order order : live.values()) {
            if (order.id.equals(orderId)) {
                Set<Long> games = gods.get(god.id);
                if (games == null || !games.contains(order.gameId)) {
                    throw new ApiError(NOT_GOD, "不是该游戏的大神");
                }
                if (!order.accepted.contains(god.id)) {
                    order.accepted.add(god.id);
                }
                return;
            }
        }
        throw new ApiError(NO_ORDER, "订单已结束");
    }

    private static Object[] game(long gameId) throws ApiError {
        for (Object[] g : GAMES) {
            if ((Long) g[0] == gameId) {
                return g;
            }
        }
        throw new ApiError(NO_GAME, "游戏不存在");
    }

    private static Map<String, Object> gameRow(Object[] g) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("game_id", g[0]);
        row.put("game_name", g[1]);
        row.put("game_icon", "");
        row.put("unit", g[2]);
        return row;
    }

    /** The games; recommend: the game of the caller's last order, else the first. */
    private synchronized Object games(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : GAMES) {
            list.add(gameRow(g));
        }
        Object recommend = GAMES[0][0];
        Accounts.User me = call.user();
        if (me != null) {
            for (String key : lastGames.keySet()) {
                if (key.startsWith(me.id + "/")) {
                    recommend = Long.parseLong(key.substring(key.indexOf('/') + 1));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("recommend", recommend);
        return data;
    }

    private static Object playTypes() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] t : PLAY_TYPES) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", t[0]);
            row.put("name", t[1]);
            list.add(row);
        }
        return list;
    }

    private synchronized List<Map<String, Object>> bannerList(String jumpName) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] b : banners) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", b[0]);
            row.put("img", b[1]);
            row.put(jumpName, b[2]);
            row.put("title", "banner " + b[0]);
            list.add(row);
        }
        return list;
    }

    /** The regions a game is played in (region1), each with its servers (region2). */
    private Object gameInfo(Call call) throws ApiError {
        Object[] g = game(call.paramLong("game_id", 0));
        List<Map<String, Object>> regions = new ArrayList<>();
        String[] names = {"微信区", "QQ区"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> region = new LinkedHashMap<>();
            region.put("id", i + 1);
            region.put("name", g[1] + " " + names[i]);
            List<Map<String, Object>> servers = new ArrayList<>();
            for (int s = 1; s <= 2; s++) {
                Map<String, Object> server = new LinkedHashMap<>();
                server.put("id", (i + 1) * 10 + s);
                server.put("name", s + "服");
                servers.add(server);
            }
            region.put("region2", servers);
            regions.add(region);
        }
        return Collections.singletonMap("region1", regions);
    }

    private synchronized Object lastGame(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long gameId = call.paramLong("game_id", 0);
        Object[] g = game(gameId);
        Map<String, String> fields = lastGames.get(me.id + "/" + gameId);
        if (fields == null) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>(fields);
        data.put("game_id", gameId);
        data.put("game_name", g[1]);
        return data;
    }

    /** The price of one unit of the game for the play type (game_type): price per unit x factor. */
    private Object price(Call call) throws ApiError {
        Object[] g = game(call.paramLong("game_id", 0));
        int type = call.paramInt("game_type", 1);
        int factor = 100;
        for (Object[] t : PLAY_TYPES) {
            if ((Integer) t[0] == type) {
                factor = (Integer) t[2];
            }
        }
        int origin = (Integer) g[3];
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("price", origin * factor / 100);
        data.put("origin_price", origin);
        data.put("discount", origin - origin * factor / 100);
        data.put("discount_activity", 0);
        data.put("discount_activity_desc", "");
        return data;
    }

    /** A new instant order of the caller, pushed to the game's gods (status 1: waiting for them; 3: the assistant's). */
    private synchronized Object submit(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        if (live.containsKey(me.id)) {
            throw new ApiError(HAS_ORDER, "你已有进行中的订单");
        }
        long gameId = call.paramLong("game_id", 0);
        game(gameId);
        int pushed = 0;
        for (Map.Entry<Long, Set<Long>> god : gods.entrySet()) {
            if (god.getKey() != me.id && god.getValue().contains(gameId)) {
                pushed++;
            }
        }
        Map<String, String> fields = new LinkedHashMap<>(call.params());
        fields.remove("token");
        Order order = new Order("I" + ids.incrementAndGet(), me.id, gameId, fields, pushed);
        live.put(me.id, order);
        lastGames.put(me.id + "/" + gameId, fields);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.id);
        // no god to push it to: the assistant takes it (status 3), else it waits for gods (status 1)
        data.put("status", pushed == 0 && assistant != null ? 3 : 1);
        if (pushed == 0 && assistant != null) {
            Map<String, Object> god = new LinkedHashMap<>();
            god.put("user_id", String.valueOf(assistant.id));
            god.put("user_name", assistant.nickname);
            data.put("god_info", god);
        }
        data.put("order_type", call.paramInt("order_type_from", 0));
        return data;
    }

    /** The games a god (god_id) plays, each with its price and the room the god is in now (0: none). */
    private synchronized Object godPrice(Call call) throws ApiError {
        call.requireUser();
        long godId = call.paramLong("god_id", 0);
        ChatRoomEndpoints.Room room = call.server().module(ChatRoomEndpoints.class).roomWith(godId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (long gameId : gods.getOrDefault(godId, Collections.emptySet())) {
            Object[] g = game(gameId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("god_id", String.valueOf(godId));
            row.put("game_id", gameId);
            row.put("game_name", g[1]);
            row.put("room_id", room == null ? 0 : room.id);
            row.put("price", g[3] + "狗粮/" + g[2]);
            list.add(row);
        }
        return Collections.singletonMap("userPlayGameEntityList", list);
    }

    /** The caller's live order: status 0 none, 1 waiting, 2 accepted by gods (type 1). */
    private synchronized Object waitState(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Order order = live.get(me.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", order == null ? 0 : order.accepted.isEmpty() ? 1 : 2);
        data.put("type", 1);
        if (order != null) {
            data.put("order_id", order.id);
            data.put("push_number", order.pushed);
            data.put("pop_number", order.accepted.size());
        }
        data.put("bannars", bannerList("jump_url"));
        return data;
    }

    /** One page (num from offset) of the gods who accepted the caller's live order. */
    private synchronized Object acceptedGods(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Order order = live.get(me.id);
        if (order == null) {
            throw new ApiError(NO_ORDER, "订单已结束");
        }
        Object[] g = game(order.gameId);
        int num = Math.max(1, call.paramInt("num", 10));
        int offset = Math.max(0, call.paramInt("offset", 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = offset; i < order.accepted.size() && i < offset + num; i++) {
            Accounts.User god = call.server().accounts().byId(order.accepted.get(i));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("god_id", god.id);
            row.put("god_name", god.nickname);
            row.put("sex", god.sex);
            row.put("image", god.avatar);
            row.put("uniprice_str", g[3] + "/" + g[2]);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.id);
        data.put("game_id", String.valueOf(order.gameId));
        data.put("hours", 1);
        data.put("push_number", String.valueOf(order.pushed));
        data.put("pop_number", String.valueOf(order.accepted.size()));
        data.put("accept_gods", list);
        return data;
    }

    private synchronized Object cancel(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Order order = live.get(me.id);
        if (order == null || !order.id.equals(call.require("order_id"))) {
            throw new ApiError(NO_ORDER, "订单已结束");
        }
        live.remove(me.id);
        return null;
    }

    /**
     * The play home feed: the banners (ty 1), the games (ty 5) and the gods (ty 3), FEED_PAGE
     * blocks a page; p is the next page, -1 after the last.
     */
    private synchronized Object feed(Call call) throws ApiError {
        List<Map<String, Object>> blocks = new ArrayList<>();
        if (!banners.isEmpty()) {
            blocks.add(block(1, bannerList("jump")));
        }
        List<Map<String, Object>> games = new ArrayList<>();
        for (Object[] g : GAMES) {
            games.add(gameRow(g));
        }
        blocks.add(block(5, games));
        List<Map<String, Object>> godRows = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> god : gods.entrySet()) {
            Accounts.User u = call.server().accounts().byId(god.getKey());
            long gameId = god.getValue().iterator().next();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("god_id", u.id);
            row.put("god_name", u.nickname);
            row.put("god_icon", u.avatar);
            row.put("sex", u.sex);
            row.put("game_id", gameId);
            row.put("uniprice", game(gameId)[3]);
            godRows.add(row);
        }
        blocks.add(block(3, godRows));
        int page = Math.max(0, call.paramInt("p", 0));
        List<Map<String, Object>> feeds = new ArrayList<>();
        for (int i = page * FEED_PAGE; i < blocks.size() && i < (page + 1) * FEED_PAGE; i++) {
            feeds.add(blocks.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("p", (page + 1) * FEED_PAGE < blocks.size() ? page + 1 : -1);
        data.put("feeds", feeds);
        return data;
    }

    private static Map<String, Object> block(int ty, Object items) {
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("ty", ty);
        block.put("body", new com.google.gson.Gson().toJson(items));
        return block;
    }

    /** The gods of a game (game_id) whose price lies in [min_price, max_price], sorted by price. */
    private synchronized List<Map<String, Object>> godsOf(Call call, long gameId) throws ApiError {
        Object[] g = game(gameId);
        int price = (Integer) g[3];
        String min = call.param("min_price", "");
        String max = call.param("max_price", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        if ((!min.isEmpty() && price < Double.parseDouble(min)) || (!max.isEmpty() && price > Double.parseDouble(max))) {
            return rows;
        }
        for (Map.Entry<Long, Set<Long>> god : gods.entrySet()) {
            if (!god.getValue().contains(gameId)) {
                continue;
            }
            Accounts.User u = call.server().accounts().byId(god.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", "god");
            row.put("gid", String.valueOf(u.id));
            row.put("title", u.nickname);
            row.put("avatar", u.avatar);
            row.put("androidUnitPrice", price + "/" + g[2]);
            row.put("originalPrice", String.valueOf(price));
            rows.add(row);
        }
        if ("desc".equals(call.param("sort_order", ""))) {
            Collections.reverse(rows);
        }
        return rows;
    }

    /** One page (from the cursor, an offset) of rows; text: the next page's cursor. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, String cursor, int size) {
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(cursor));
        } catch (NumberFormatException e) {
            from = 0;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            items.add(rows.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        data.put("text", String.valueOf(from + items.size()));
        return data;
    }

    private Object searchGods(Call call) throws ApiError {
        return page(godsOf(call, call.paramLong("game_id", 0)), call.param("cursor", "0"), 10);
    }

    /** As the search, with the next page's cursor named next. */
    private Object categoryFalls(Call call) throws ApiError {
        Map<String, Object> data = page(godsOf(call, call.paramLong("c_id", 0)),
                call.param("cursor", "0"), Math.max(1, call.paramInt("size", 30)));
        data.put("next", data.remove("text"));
        if (((List<?>) data.get("items")).isEmpty()) {
            // an empty page carries no items (the app reads that as the end of the list)
            data.remove("items");
        }
        return data;
    }
}
