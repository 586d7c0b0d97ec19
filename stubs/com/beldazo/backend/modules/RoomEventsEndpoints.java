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
import java.util.UUID;

/**
 * Stand-in for the app's backend: the room plays (team fight …). Their room commands (a number and
 * a JSON payload) go to everyone in the room on the room's channel ({@link ChatRoomEndpoints#push}),
 * where the app takes room commands.
 */
public class RoomEventsEndpoints implements BackendModule {
    /** The room command of a team fight state change. */
    public static final int CMD_TEAM_FIGHT = 9611;

    /** The room mode (template) of a room with a team fight set up. */
    public static final int TEAM_FIGHT_MODE = 98;
    /** The fight's length when a room of mode 98 holds a fight that nobody set up (5 minutes, the first choice). */
    static final int DEFAULT_SECONDS = 300;

    /** roomId -> the room's team fight */
    private final Map<Long, Map<String, Object>> teamFights = new HashMap<>();
    /** roomId -> the template a room had before its fight set up turned it into mode 98 */
    private final Map<Long, Integer> templateBefore = new HashMap<>();
    /** roomId -> the boss seat that mode 98 gave a room of fewer seats (the team fight's: host, boss seat, eight seats) */
    private final Map<Long, ChatRoomEndpoints.Seat> bossSeats = new HashMap<>();
    /** roomId -> what each user had received in gifts in the room when its fight started */
    private final Map<Long, Map<Long, Long>> charmAtStart = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/room/teamfight/start", this::startTeamFight);
        routes.on("/room/teamfight/info", this::teamFightInfo);
        routes.on("/room/teamfight/finish", c -> endTeamFight(c, 4));
        routes.on("/room/teamfight/close", c -> endTeamFight(c, 0));
        routes.on("/chatroom/box/config", this::boxConfig);
        routes.on("/chatroom/box/balance", this::boxBalance);
        routes.on("/chatroom/box/open", this::openBox);
        routes.on("/chatroom/box/rank", this::boxRank);
        routes.on("/chatroom/box/records", this::boxRecords);
        routes.on("/chatroom/box/instruction", this::boxInstruction);
        routes.on("/chatroom/box/keys/buy", this::buyKeys);
        routes.on("/chatroom/box/keys/give", this::giveKeys);
        routes.on("/chatroom/box/users", this::boxUsers);
        routes.on("/chatroom/box/sound", this::boxSound);
    }

    /** Pushes a room command to everyone in the room (its payload as it stands now). */
    public void post(long roomId, int cmd, Map<String, Object> payload, com.beldazo.backend.BackendServer server) {
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(roomId);
        if (room != null) {
            rooms.push(room, cmd, new LinkedHashMap<>(payload));
        }
    }

    /** The room's fight; a room of mode 98 holds one set up (status 1) when none is. */
    private synchronized Object teamFightInfo(Call call) throws ApiError {
        long roomId = call.paramLong("room_id", 0);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(roomId);
        if (room != null && room.template == TEAM_FIGHT_MODE && !teamFights.containsKey(roomId)) {
            teamFights.put(roomId, setUp(room, DEFAULT_SECONDS));
        }
        return teamFights.getOrDefault(roomId, Map.of());
    }

    /** Tells the room's members its new mode (room command 9008, its room_mode as model_type): they enter it again. */
    private void modeChanged(ChatRoomEndpoints.Room room, Accounts.User me, com.beldazo.backend.BackendServer server) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        m.put("game_host_id", me.id);
        m.put("model_type", ChatRoomEndpoints.PLAY_MODES.contains(room.template) ? room.template : 0);
        post(room.id, ChatRoomEndpoints.ROOM_MODEL_CHANGED, m, server);
    }

    /**
     * The owner (or a manager) sets up a team fight of time seconds (status 1: the seats 1-4 against
     * 5-8, scores from 0); the room becomes a room of mode 98 (told as the games menu's mode switch
     * is). Without a time, the fight set up starts (status 2). Answers the fight and tells the room.
     */
    private synchronized Object startTeamFight(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        int seconds = call.paramInt("time", 0);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(roomId);
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有房主或管理员可以发起团战");
        }
        Map<String, Object> running = teamFights.get(roomId);
        long now = System.currentTimeMillis() / 1000;
        if (seconds <= 0 && running != null && ((Number) running.get("status")).intValue() == 1) {
            running.put("status", 2); // the team-fight room's start button: the fight set up runs from now
            running.put("start_time", now);
            charmAtStart.put(roomId, new HashMap<>(room.charm));
            post(roomId, CMD_TEAM_FIGHT, running, call.server());
            return running;
        }
        if (seconds <= 0) {
            throw new ApiError(Call.BAD_PARAM, "请选择团战时长");
        }
        if (running != null && ((Number) running.get("status")).intValue() == 1
                && now < ((Number) running.get("start_time")).longValue() + ((Number) running.get("duration")).longValue()) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "团战进行中");
        }
        Map<String, Object> fight = setUp(room, seconds);
        teamFights.put(roomId, fight);
        post(roomId, CMD_TEAM_FIGHT, fight, call.server());
        if (room.template != TEAM_FIGHT_MODE) {
            templateBefore.put(roomId, room.template);
            room.template = TEAM_FIGHT_MODE;
            synchronized (rooms) {
                if (room.seats.size() < 10) {
                    bossSeats.put(roomId, new ChatRoomEndpoints.Seat(room.seats.size(), 2));
                    room.seats.add(1, bossSeats.get(roomId)); // second, where the team fight's layout binds its boss seat
                }
            }
            modeChanged(room, me, call.server());
        }
        return fight;
    }

    /** A fight set up in the room (status 1) of time seconds, its players the seated guests. */
    private static Map<String, Object> setUp(ChatRoomEndpoints.Room room, int seconds) {
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> players = new ArrayList<>();
        for (ChatRoomEndpoints.Seat seat : room.seats) {
            if (seat.index > 0 && seat.userId > 0) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("user_id", seat.userId);
                p.put("pk_num_desc", "0");
                p.put("is_mvp", false);
                players.add(p);
            }
        }
        Map<String, Object> fight = new LinkedHashMap<>();
        fight.put("room_id", room.id);
        fight.put("pk_id", UUID.randomUUID().toString());
        fight.put("status", 1);
        fight.put("winner", 0);
        fight.put("start_time", now);
        fight.put("duration", (long) seconds);
        fight.put("left_pk_num", 0L);
        fight.put("right_pk_num", 0L);
        fight.put("players", players);
        return fight;
    }

    /**
     * The owner (or a manager) ends the room's team fight: finished (4, the result: the team whose
     * guests received more in gifts since the start wins) or closed (0: the room goes back to the template it had before the fight was set up).
     */
    private synchronized Object endTeamFight(Call call, int status) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        ChatRoomEndpoints.Room room = call.server().module(ChatRoomEndpoints.class).room(roomId);
        Map<String, Object> fight = teamFights.get(roomId);
        if (room == null || fight == null || !room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有进行中的团战");
        }
        if (status == 4) { // each team's score: the gifts its guests (the first four guest seats, the next four) received since the start
            Map<Long, Long> base = charmAtStart.getOrDefault(roomId, Map.of());
            long[] scores = new long[2];
            int guest = 0;
            synchronized (call.server().module(ChatRoomEndpoints.class)) {
                for (ChatRoomEndpoints.Seat seat : room.seats) {
                    if (seat.index == 0 || seat.type == 2 || guest >= 8) continue;
                    if (seat.userId > 0) {
                        scores[guest / 4] += room.charm.getOrDefault(seat.userId, 0L) - base.getOrDefault(seat.userId, 0L);
                    }
                    guest++;
                }
            }
            fight.put("left_pk_num", scores[0]);
            fight.put("right_pk_num", scores[1]);
        }
        long left = ((Number) fight.get("left_pk_num")).longValue(), right = ((Number) fight.get("right_pk_num")).longValue();
        fight.put("status", status);
        fight.put("winner", left == right ? 3 : left > right ? 1 : 2); // 3: a draw, as the result view reads it
        post(roomId, CMD_TEAM_FIGHT, fight, call.server());
        if (status == 0) {
            teamFights.remove(roomId);
            Integer before = templateBefore.remove(roomId);
            if (before != null) {
                room.template = before;
                synchronized (call.server().module(ChatRoomEndpoints.class)) {
                    room.seats.remove(bossSeats.remove(roomId));
                }
                modeChanged(room, me, call.server());
            }
        }
        return fight;
    }

    // ---- treasure box ------------------------------------------------------------------------
    // Keys are bought (or given) for coins (the room balance, user.extra "balance", shared with the
    // chat room module); each key opens one box, which draws a prize from PRIZES. Opening adds to
    // the user's miracle progress (self_box_open); at BOX_MIRACLE_TOTAL the next open is a miracle
    // open (box_type 2), drawn from the dearer half of the table, and the progress starts over.

    public static final int BOX_NO_BALANCE = 1110;
    public static final int BOX_NO_KEYS = 1111;
    public static final int BOX_KEY_PRICE = 100;
    public static final int BOX_MAX_KEYS = 9999;
    public static final int BOX_MIRACLE_TOTAL = 200;
    public static final int BOX_ROOM_TOTAL = 5000;

    /** gift id, name, price (coins) */
    static final Object[][] PRIZES = {
            {101L, "棒棒糖", 10}, {102L, "玫瑰", 20}, {103L, "咖啡", 50}, {104L, "蛋糕", 100},
            {105L, "跑车", 500}, {106L, "城堡", 1000},
    };

    /** roomId -> boxes opened in the room */
    private final Map<Long, Integer> roomOpens = new HashMap<>();
    /** userId -> the user's prizes, newest first */
    private final Map<Long, List<Map<String, Object>>> boxRecords = new HashMap<>();

    private static long coins(Accounts.User u) {
        Object v = u.extra.get("balance");
        return v instanceof Number ? ((Number) v).longValue() : ChatRoomEndpoints.START_BALANCE;
    }

    private static int intExtra(Accounts.User u, String key) {
        Object v = u.extra.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static long longExtra(Accounts.User u, String key) {
        Object v = u.extra.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    private synchronized Map<String, Object> boxConfigOf(Accounts.User me, long roomId) {
        int selfOpen = intExtra(me, "box_self_open");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url_img", "");
        m.put("switch", 1);
        m.put("treasure_box_total", BOX_ROOM_TOTAL);
        m.put("treasure_box_open", roomOpens.getOrDefault(roomId, 0));
        m.put("box_price", BOX_KEY_PRICE);
        m.put("box_maxnum", BOX_MAX_KEYS);
        m.put("box_luck_price", BOX_KEY_PRICE);
        m.put("box_increasement", 10);
        m.put("keys_count", intExtra(me, "box_keys"));
        m.put("self_box_open", selfOpen);
        m.put("self_box_total", BOX_MIRACLE_TOTAL);
        m.put("isopen_sound", me.extra.containsKey("box_sound") ? intExtra(me, "box_sound") : 1);
        m.put("box_tip", "每把钥匙开启一次宝箱");
        m.put("box_winninginfo", "");
        m.put("ttl", System.currentTimeMillis() / 1000);
        m.put("isshow_winninginfo", 1);
        m.put("support_miracle", true);
        m.put("box_type", selfOpen >= BOX_MIRACLE_TOTAL ? 2 : 1);
        return m;
    }

    private Object boxConfig(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        return boxConfigOf(me, call.paramLong("room_id", 0));
    }

    private Object boxBalance(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gou_liang_num", coins(me));
        m.put("keys_count", intExtra(me, "box_keys"));
        return m;
    }

    /** Opens num boxes with num keys; box_type 2 asks for the miracle open. */
    private synchronized Object openBox(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        int num = call.paramInt("num", 0);
        int boxType = call.paramInt("box_type", 1);
        if (num <= 0) {
            throw new ApiError(Call.BAD_PARAM, "请选择开启次数");
        }
        int keys = intExtra(me, "box_keys");
        if (keys < num) {
            throw new ApiError(BOX_NO_KEYS, "钥匙不足");
        }
        int selfOpen = intExtra(me, "box_self_open");
        boolean miracle = boxType == 2 && selfOpen >= BOX_MIRACLE_TOTAL;
        java.util.Random random = new java.util.Random(me.id * 31 + intExtra(me, "box_opens"));
        Map<Long, Map<String, Object>> won = new LinkedHashMap<>();
        long points = 0;
        for (int i = 0; i < num; i++) {
            int index = miracle && i == 0 ? PRIZES.length / 2 + random.nextInt(PRIZES.length - PRIZES.length / 2)
                    : random.nextInt(PRIZES.length - 1);
            Object[] prize = PRIZES[index];
            long id = (Long) prize[0];
            int price = (Integer) prize[2];
            points += price;
            Map<String, Object> g = won.computeIfAbsent(id, k -> {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("gift_id", id);
                n.put("gift_img", "");
                n.put("gift_name", prize[1]);
                n.put("num", 0);
                n.put("price", price);
                n.put("price_desc", price + "金币");
                return n;
            });
            g.put("num", ((Integer) g.get("num")) + 1);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("gid", id);
            record.put("name", prize[1]);
            record.put("gou_liang", price);
            record.put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                    .format(new java.util.Date()));
            record.put("price_desc", price + "金币");
            boxRecords.computeIfAbsent(me.id, k -> new ArrayList<>()).add(0, record);
        }
        me.extra.put("box_keys", keys - num);
        me.extra.put("box_opens", intExtra(me, "box_opens") + num);
        me.extra.put("box_points", longExtra(me, "box_points") + points);
        me.extra.put("box_self_open", miracle ? 0 : Math.min(selfOpen + num, BOX_MIRACLE_TOTAL));
        roomOpens.merge(roomId, num, Integer::sum);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key_num", keys - num);
        m.put("shake", miracle);
        m.put("gift_ext", new ArrayList<>());
        m.put("gift_info", new ArrayList<>(won.values()));
        m.put("treasure_box_open", roomOpens.get(roomId));
        m.put("self_box_open", intExtra(me, "box_self_open"));
        return m;
    }

    /** type 1: points won (prize value), 2: boxes opened; every user who opened one. */
    private synchronized Object boxRank(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int type = call.paramInt("type", 1);
        String key = type == 2 ? "box_opens" : "box_points";
        List<Accounts.User> users = new ArrayList<>();
        for (Accounts.User u : call.server().accounts().all()) {
            if (longExtra(u, "box_opens") > 0) {
                users.add(u);
            }
        }
        users.sort((a, b) -> Long.compare(longExtra(b, key), longExtra(a, key)));
        List<Map<String, Object>> rank = new ArrayList<>();
        Map<String, Object> mine = null;
        for (int i = 0; i < users.size(); i++) {
            Accounts.User u = users.get(i);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("user_id", String.valueOf(u.id));
            r.put("user_name", u.nickname);
            r.put("user_photo", u.avatar);
            r.put("gou_liang", longExtra(u, key));
            r.put("rank", i + 1);
            rank.add(r);
            if (u.id == me.id) {
                mine = r;
            }
        }
        if (mine == null) {
            mine = new LinkedHashMap<>();
            mine.put("user_id", String.valueOf(me.id));
            mine.put("user_name", me.nickname);
            mine.put("user_photo", me.avatar);
            mine.put("gou_liang", 0);
            mine.put("rank", 0);
        }
        List<Map<String, Object>> rewards = new ArrayList<>();
        String[] levels = {"第1名", "第2-3名", "第4-10名"};
        for (int i = 0; i < levels.length; i++) {
            Object[] prize = PRIZES[PRIZES.length - 1 - i];
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("level_desc", levels[i]);
            r.put("gift_name", prize[1]);
            r.put("gift_img", "");
            r.put("gift_price", prize[2] + "金币");
            r.put("gift_id", prize[0]);
            rewards.add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("my_rank", mine);
        m.put("rank", rank);
        m.put("rewards", rewards);
        return m;
    }

    /** The user's prizes, 20 a page (page from 1). */
    private synchronized Object boxRecords(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int page = Math.max(call.paramInt("page", 1), 1);
        List<Map<String, Object>> all = boxRecords.getOrDefault(me.id, new ArrayList<>());
        int from = Math.min((page - 1) * 20, all.size());
        int to = Math.min(from + 20, all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", page);
        m.put("record", new ArrayList<>(all.subList(from, to)));
        return m;
    }

    private Object boxInstruction(Call call) throws ApiError {
        call.requireUser();
        List<Map<String, Object>> rules = new ArrayList<>();
        String[][] texts = {
                {"钥匙", "每把钥匙" + BOX_KEY_PRICE + "金币，可开启一次宝箱"},
                {"奇迹开箱", "累计开启" + BOX_MIRACLE_TOTAL + "次后，下一次开启必得珍稀礼物"},
                {"奖励", "开出的礼物放入背包"},
        };
        for (String[] t : texts) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("key", t[0]);
            r.put("value", t[1]);
            rules.add(r);
        }
        List<Map<String, Object>> prizes = new ArrayList<>();
        List<Map<String, Object>> miracle = new ArrayList<>();
        for (int i = 0; i < PRIZES.length; i++) {
            Object[] p = PRIZES[i];
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("gift_id", String.valueOf(p[0]));
            r.put("gift_img", "");
            r.put("gift_name", p[1]);
            r.put("gift_price", p[2] + "金币");
            (i >= PRIZES.length / 2 ? miracle : prizes).add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rule_list", rules);
        m.put("prize_list", prizes);
        m.put("mircale_list", miracle);
        return m;
    }

    private synchronized void chargeKeys(Accounts.User payer, Accounts.User receiver, int num) throws ApiError {
        if (num <= 0 || num > BOX_MAX_KEYS) {
            throw new ApiError(Call.BAD_PARAM, "请选择钥匙数量");
        }
        long cost = (long) num * BOX_KEY_PRICE;
        long balance = coins(payer);
        if (cost > balance) {
            throw new ApiError(BOX_NO_BALANCE, "余额不足，请充值");
        }
        payer.extra.put("balance", balance - cost);
        receiver.extra.put("box_keys", intExtra(receiver, "box_keys") + num);
    }

    private Object buyKeys(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int num = call.paramInt("num", 0);
        chargeKeys(me, me, num);
        return boxConfigOf(me, call.paramLong("room_id", 0));
    }

    private Object giveKeys(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long to = call.paramLong("to_user_id", 0);
        Accounts.User receiver = call.server().accounts().byId(to);
        if (receiver == null || receiver.id == me.id) {
            throw new ApiError(Call.BAD_PARAM, "请选择赠送对象");
        }
        int num = call.paramInt("num", 0);
        chargeKeys(me, receiver, num);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("to_user_id", receiver.id);
        m.put("keys_count", intExtra(receiver, "box_keys"));
        return m;
    }

    /** Whom keys can be given to: type 1 the room's members, else every other user; 20 from offset. */
    private Object boxUsers(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int type = call.paramInt("type", 1);
        long roomId = call.paramLong("room_id", 0);
        int offset = Math.max(call.paramInt("offset", 0), 0);
        List<Accounts.User> candidates = new ArrayList<>();
        if (type == 1) {
            ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
            ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(roomId);
            if (room != null) {
                synchronized (rooms) {
                    for (long id : room.members) {
                        Accounts.User u = call.server().accounts().byId(id);
                        if (u != null) {
                            candidates.add(u);
                        }
                    }
                }
            }
        } else {
            candidates.addAll(call.server().accounts().all());
        }
        List<Map<String, Object>> users = new ArrayList<>();
        int index = 0;
        for (Accounts.User u : candidates) {
            if (u.id == me.id) {
                continue;
            }
            if (index++ < offset) {
                continue;
            }
            if (users.size() == 20) {
                break;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gouhao", String.valueOf(u.id));
            m.put("avatar", u.avatar);
            m.put("user_id", String.valueOf(u.id));
            m.put("user_name", u.nickname);
            users.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("users", users);
        m.put("next_offset", users.size() == 20 ? offset + 20 : -1);
        return m;
    }

    /** Turns the open sound on (switch 1) or off (-1). */
    private Object boxSound(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int value = call.paramInt("switch", 1);
        me.extra.put("box_sound", value);
        return boxConfigOf(me, call.paramLong("room_id", 0));
    }
}
