package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend: the gift panel and the gift combine.
 * The gift catalogue is fixed (a gift's price in gou liang is id % 100 + 1, as the room's send
 * endpoint charges); each board (scope) offers its part of it. Each user has a backpack (gift id
 * to number, in {@link Accounts.User#extra} under "gift.packet"; a new user starts with a few
 * gifts) and a combine state ("gift.combine.*"): putting backpack gifts into the combine takes
 * them out of the backpack and gives one gift of about their value back.
 */
public class GiftEndpoints implements BackendModule {
    /** The backpack's board. */
    public static final int SCOPE_PACKET = 99;
    public static final int NOTHING_TO_COMBINE = 4101;
    public static final int NOT_IN_PACKET = 4102;

    /** id, name, boards (scopes; 9: the private chat's panel; 6: an appointment room's booking gifts) */
    static final Object[][] CATALOGUE = {
            {1L, "玫瑰", new int[]{1, 9, 6}}, {2L, "棒棒糖", new int[]{1}}, {5L, "小熊", new int[]{1, 9}},
            {8L, "爱心", new int[]{1, 6}}, {12L, "蛋糕", new int[]{1}}, {20L, "香槟", new int[]{1}},
            {33L, "跑车", new int[]{1}}, {52L, "城堡", new int[]{1}}, {66L, "火箭", new int[]{1, 20}},
            {99L, "皇冠", new int[]{20}}, {117L, "比心", new int[]{17}}, {118L, "击掌", new int[]{17}},
            {141L, "许愿瓶", new int[]{2}}, {160L, "幸运星", new int[]{2}}, {199L, "贵族权杖", new int[]{20}},
            {3L, "弹射星", new int[]{20}}, {77L, "宝盒", new int[]{2}},
    };

    /** The box gift (action 6): its effect opens the box before the gift inside. */
    static final long BOX = 77;

    /** The shoot gift (action 25): its shoot sheet offers these preset counts. */
    static final long SHOOT = 3;

    /** The nobility gifts (action 9): gift id to the noble level a sender must hold. */
    static final Map<Long, Integer> NOBILITY_LEVELS = Map.of(199L, 3);

    @Override
    public void register(Routes routes) {
        routes.on("/gift/list", this::giftList);
        routes.on("/gift/packet", call -> wrapper(packetGifts(call.requireUser())));
        routes.on("/gift/packet/items", call -> packetGifts(call.requireUser()));
        routes.on("/gift/lucky/conf", this::luckyConf);
        routes.on("/gift/music/prepare", call -> call.requireUser() != null && call.paramLong("gift_id", 0) > 0);
        routes.on("/gift/dear", this::giftDear);
        routes.on("/gift/combine/info", call -> combineInfo(call.requireUser()));
        routes.on("/gift/combine/submit", this::combineSubmit);
        routes.on("/gift/raffle/prepare", this::rafflePrepare);
        routes.on("/gift/raffle/create", this::raffleCreate);
        routes.on("/gift/raffle/detail", this::raffleDetail);
        routes.on("/gift/raffle/join", this::raffleJoin);
    }

    /** One gift raffle of a room: its reward gift, the gift that joins it, who started it, the draws of each user. */
    static final class Raffle {
        final long id;
        final long roomId;
        final long sponsorId;
        final long rewardGiftId;
        final long joinGiftId;
        final String hostUserId;
        final Map<Long, Integer> draws = new TreeMap<>();

        Raffle(long id, long roomId, long sponsorId, long rewardGiftId, long joinGiftId, String hostUserId) {
            this.id = id;
            this.roomId = roomId;
            this.sponsorId = sponsorId;
            this.rewardGiftId = rewardGiftId;
            this.joinGiftId = joinGiftId;
            this.hostUserId = hostUserId;
        }
    }

    private final Map<Long, Raffle> raffles = new TreeMap<>();
    private long nextRaffleId = 1;

    /** A raffle's reward gifts are the dearer half of the catalogue; join gifts the cheaper (config id = gift id). */
    private Object rafflePrepare(Call call) throws ApiError {
        call.requireUser();
        List<Map<String, Object>> rewards = new ArrayList<>();
        List<Map<String, Object>> joins = new ArrayList<>();
        for (Object[] g : CATALOGUE) {
            long id = (Long) g[0];
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("gift_id", id);
            b.put("gift_name", g[1]);
            b.put("gift_value", priceOf(id));
            b.put("gift_number", 1);
            b.put("gift_img", "");
            b.put("config_id", id);
            b.put("is_selected", false);
            (priceOf(id) >= 30 ? rewards : joins).add(b);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("raffle_gift_list", rewards);
        m.put("participate_gift_list", joins);
        m.put("description", "发起礼物抽奖：选择奖品和参与礼物，房间内用户赠送参与礼物即可参与抽奖。");
        return m;
    }

    private synchronized Object raffleCreate(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long reward = call.paramLong("reward_config_id", 0);
        long join = call.paramLong("join_config_id", 0);
        if (roomId <= 0 || reward <= 0 || join <= 0) {
            throw new ApiError(Call.BAD_PARAM, "请选择奖品和参与礼物");
        }
        Raffle r = new Raffle(nextRaffleId++, roomId, me.id, reward, join, call.param("host_user_id", ""));
        raffles.put(r.id, r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gift_lottery_id", r.id);
        return m;
    }

    private static long balanceOf(Accounts.User user) {
        Object v = user.extra.get("balance");
        return v instanceof Number ? ((Number) v).longValue() : ChatRoomEndpoints.START_BALANCE;
    }

    private static Map<String, Object> raffleDetailOf(Raffle r, Accounts.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("number_of_draws", r.draws.getOrDefault(user.id, 0));
        m.put("participate_num", 1);
        m.put("user_balance", balanceOf(user));
        return m;
    }

    private Raffle raffleOf(Call call) throws ApiError {
        Raffle r = raffles.get(call.paramLong("gift_lottery_id", 0));
        if (r == null) {
            throw new ApiError(Call.BAD_PARAM, "抽奖已结束");
        }
        return r;
    }

    private synchronized Object raffleDetail(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        return raffleDetailOf(raffleOf(call), me);
    }

    /** Joining sends the join gift: its price is taken from the balance (a negative balance answers "too low"). */
    private synchronized Object raffleJoin(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Raffle r = raffleOf(call);
        long balance = balanceOf(me);
        long price = priceOf(r.joinGiftId);
        if (balance < price) {
            Map<String, Object> m = raffleDetailOf(r, me);
            m.put("user_balance", -1L);
            return m;
        }
        me.extra.put("balance", balance - price);
        r.draws.merge(me.id, 1, Integer::sum);
        return raffleDetailOf(r, me);
    }

    /** The big gifts (price 60 and up) play an MP4 effect: their material's id, 0 for none. */
    static long materialOf(long giftId) {
        return priceOf(giftId) >= 60 ? 1000 + giftId : 0;
    }

    private final Map<Long, String> materialUrls = new TreeMap<>();

    /** Each big gift's effect file, served by the server as its CDN would. */
    @Override
    public void started(BackendServer server) {
        for (Object[] g : CATALOGUE) {
            long mid = materialOf((Long) g[0]);
            if (mid > 0) {
                byte[] mp4 = ("MP4 effect of " + g[1]).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                materialUrls.put(mid, server.publish("/static/material/" + mid + ".mp4", mp4, "video/mp4"));
            }
        }
    }

    /**
     * The change set of the gift materials the server hands the apps (IM command 17107,
     * GiftUpgradeData): every big gift's material added, its MP4 at the server's address.
     */
    public String materialsUpgrade() {
        List<Map<String, Object>> materials = new ArrayList<>();
        for (Map.Entry<Long, String> e : materialUrls.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.getKey());
            m.put("mp4", e.getKey() + ".mp4");
            m.put("mp4_https", e.getValue());
            m.put("version", "1");
            materials.add(m);
        }
        Map<String, Object> adds = new LinkedHashMap<>();
        adds.put("gifts", new ArrayList<>());
        adds.put("materials", materials);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("last_version", "0");
        m.put("current_version", "1");
        m.put("adds", adds);
        return new com.google.gson.Gson().toJson(m);
    }

    static long priceOf(long giftId) {
        return giftId % 100 + 1;
    }

    static String nameOf(long giftId) {
        for (Object[] g : CATALOGUE) {
            if ((Long) g[0] == giftId) {
                return (String) g[1];
            }
        }
        return "礼物" + giftId;
    }

    private static Map<String, Object> gift(long id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gid", id);
        m.put("name", name);
        m.put("gou_liang", priceOf(id));
        m.put("price_type", 1);
        m.put("desc", name + "，" + priceOf(id) + "狗粮");
        m.put("pre_https", "");
        // action 28: a combo gift (after a send the room offers its floating combo button)
        m.put("actions", id == 2 || id == 8 ? new ArrayList<>(List.of(28)) : new ArrayList<>());
        if (NOBILITY_LEVELS.containsKey(id)) {
            // action 9: a nobility gift; its privilege config names the level, its send control shows
            m.put("actions", new ArrayList<>(List.of(9)));
            Map<String, Object> ext = new LinkedHashMap<>();
            ext.put("action_id", 9);
            ext.put("config", "{\"lvid\":" + NOBILITY_LEVELS.get(id) + ",\"desc\":\"贵族" + NOBILITY_LEVELS.get(id) + "级及以上可赠送\"}");
            m.put("ext", new ArrayList<>(List.of(ext)));
            m.put("canSend", true);
        }
        if (id == BOX) {
            m.put("actions", new ArrayList<>(List.of(6)));
        }
        if (id == SHOOT) {
            m.put("actions", new ArrayList<>(List.of(25)));
            Map<String, Object> ext = new LinkedHashMap<>();
            ext.put("action_id", 25);
            ext.put("config", "{\"numbers\":[{\"number\":10,\"mid\":0},{\"number\":66,\"mid\":0}]}");
            m.put("ext", new ArrayList<>(List.of(ext)));
        }
        if (materialOf(id) > 0) {
            m.put("mid", materialOf(id));
        }
        List<Map<String, Object>> numbers = new ArrayList<>();
        for (int n : new int[]{1, 10, 66, 188}) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("gift_num", n);
            b.put("text", n == 1 ? "一心一意" : n == 10 ? "十全十美" : n == 66 ? "六六大顺" : "要抱抱");
            numbers.add(b);
        }
        m.put("numbers", numbers);
        return m;
    }

    private static Map<String, Object> wrapper(List<Map<String, Object>> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("lngt", list.size());
        return m;
    }

    /**
     * A board's gifts (scope 99: the user's backpack); as the list itself when they are offered to one
     * receiver (receiver_id: a private chat's panel), else in the room panel's wrapper.
     */
    private Object giftList(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int scope = call.paramInt("scope", 1);
        if (scope == SCOPE_PACKET) {
            return wrapper(packetGifts(me));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : CATALOGUE) {
            for (int s : (int[]) g[2]) {
                if (s == scope) {
                    list.add(gift((Long) g[0], (String) g[1]));
                }
            }
        }
        return call.param("receiver_id", "").isEmpty() ? wrapper(list) : list;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<Long, Integer> packetOf(Accounts.User user) {
        Object v = user.extra.get("gift.packet");
        if (!(v instanceof Map)) {
            Map<Long, Integer> start = new TreeMap<>();
            start.put(5L, 3);
            start.put(12L, 2);
            start.put(33L, 1);
            user.extra.put("gift.packet", start);
            return start;
        }
        return (Map<Long, Integer>) v;
    }

    /** Takes count of the gift out of the user's backpack; false (nothing taken) when it holds fewer. */
    static synchronized boolean takeFromPacket(Accounts.User user, long giftId, int count) {
        Map<Long, Integer> packet = packetOf(user);
        int held = packet.getOrDefault(giftId, 0);
        if (held < count) {
            return false;
        }
        packet.put(giftId, held - count);
        return true;
    }

    /** The room's gift command: who sent what to whom, with the gift itself (ChatRoomReceiveGiftBean). */
    static Map<String, Object> giftMessage(long roomId, Accounts.User from, long toId, String toName, long giftId,
                                           int num) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", roomId);
        m.put("gift_id", giftId);
        m.put("gift_name", nameOf(giftId));
        m.put("sender_id", from.id);
        m.put("sender_name", from.nickname);
        m.put("senderAvatar", from.avatar);
        m.put("receiver_id", toId);
        m.put("receiver_name", toName);
        m.put("gift_num", String.valueOf(num));
        m.put("combo", 1);
        m.put("giftEntity", gift(giftId, nameOf(giftId)));
        return m;
    }

    private static synchronized List<Map<String, Object>> packetGifts(Accounts.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : packetOf(user).entrySet()) {
            if (e.getValue() <= 0) {
                continue;
            }
            Map<String, Object> g = gift(e.getKey(), nameOf(e.getKey()));
            g.put("pg_use_num", e.getValue());
            g.put("pg_use_num_txt", "x" + e.getValue());
            g.put("pg_user_link_id", String.valueOf(user.id * 1000 + e.getKey()));
            list.add(g);
        }
        return list;
    }

    /** The luck value: one point per 10 gou liang the user spent on lucky gifts (none kept yet: 0). */
    private Object luckyConf(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Object luck = me.extra.get("gift.luck");
        long current = luck instanceof Number ? ((Number) luck).longValue() : 0L;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchange_ratio", 10);
        m.put("can_auto_exchange", false);
        m.put("current_luck_num", current);
        m.put("exchange_luck_num", current / 10);
        return m;
    }

    /** A dear gift's detail: who holds it (the user asking, when no one else has sent it). */
    private Object giftDear(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long giftId = call.paramLong("gift_id", 0);
        if (giftId <= 0) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 gift_id");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", me.id);
        m.put("user_name", me.nickname);
        m.put("user_avatar", me.avatar);
        m.put("gift_id", giftId);
        return m;
    }

    private static int intOf(Accounts.User user, String key, int fallback) {
        Object v = user.extra.get(key);
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    /** The user's combine: level (100 exp a level), guarantee progress, value limits. */
    private static synchronized Map<String, Object> combineInfo(Accounts.User user) {
        int exp = intOf(user, "gift.combine.exp", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gift_level", exp / 100 + 1);
        m.put("level_already_ext", exp % 100);
        m.put("level_ext", 100);
        m.put("gift_current_synthesis", intOf(user, "gift.combine.synthesis", 0));
        m.put("gift_synthesis_init", 100);
        m.put("gift_additional_guarantee", 30);
        m.put("remaining_times_guarantee", 3);
        m.put("used_remaining_times", 3 - intOf(user, "gift.combine.guarantee_used", 0));
        m.put("gift_upper_limit", 5000L);
        m.put("gift_lower_limit", 10);
        m.put("gift_synthesis_description", "将背包礼物放入合成，总价值在10~5000狗粮之间即可合成一个新礼物；合成进度满100时必得高价值礼物。");
        return m;
    }

    /**
     * Takes the gifts out of the backpack and gives one back: the catalogue gift whose price is
     * nearest above the value put in (the full guarantee gives the dearest), added to the backpack.
     */
    private Object combineSubmit(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int strengthen = call.paramInt("is_strengthen", 0);
        JsonArray gifts;
        try {
            JsonElement e = JsonParser.parseString(call.require("gifts"));
            gifts = e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 gifts");
        }
        synchronized (GiftEndpoints.class) {
            Map<Long, Integer> packet = packetOf(me);
            long value = 0;
            int count = 0;
            Map<Long, Integer> take = new TreeMap<>();
            for (JsonElement el : gifts) {
                long id = el.getAsJsonObject().get("gift_id").getAsLong();
                int num = el.getAsJsonObject().get("num").getAsInt();
                if (num <= 0) {
                    continue;
                }
                take.merge(id, num, Integer::sum);
            }
            for (Map.Entry<Long, Integer> t : take.entrySet()) {
                if (packet.getOrDefault(t.getKey(), 0) < t.getValue()) {
                    throw new ApiError(NOT_IN_PACKET, "背包中" + nameOf(t.getKey()) + "数量不足");
                }
                value += priceOf(t.getKey()) * t.getValue();
                count += t.getValue();
            }
            if (count == 0) {
                throw new ApiError(NOTHING_TO_COMBINE, "请先选择背包礼物");
            }
            for (Map.Entry<Long, Integer> t : take.entrySet()) {
                packet.put(t.getKey(), packet.get(t.getKey()) - t.getValue());
            }
            int synthesis = intOf(me, "gift.combine.synthesis", 0) + count + (strengthen == 1 ? 30 : 0);
            if (strengthen == 1) {
                me.extra.put("gift.combine.guarantee_used", intOf(me, "gift.combine.guarantee_used", 0) + 1);
            }
            long wonId = 0;
            if (synthesis >= 100) {
                for (Object[] g : CATALOGUE) {
                    long id = (Long) g[0];
                    if (wonId == 0 || priceOf(id) > priceOf(wonId)) {
                        wonId = id;
                    }
                }
                synthesis = 0;
            } else {
                long best = Long.MAX_VALUE;
                for (Object[] g : CATALOGUE) {
                    long id = (Long) g[0];
                    long p = priceOf(id);
                    if (p >= value && p < best) {
                        best = p;
                        wonId = id;
                    }
                }
                if (wonId == 0) {
                    wonId = 99L;
                }
            }
            packet.merge(wonId, 1, Integer::sum);
            me.extra.put("gift.combine.synthesis", synthesis);
            int exp = intOf(me, "gift.combine.exp", 0) + count * 10;
            me.extra.put("gift.combine.exp", exp);

            Map<String, Object> won = new LinkedHashMap<>();
            won.put("gift_id", wonId);
            won.put("gift_name", nameOf(wonId));
            won.put("gift_img", "");
            won.put("gift_value", priceOf(wonId));
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(won);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gifts", list);
            m.put("gift_synthesis_banner", "合成获得" + nameOf(wonId));
            m.put("gift_original_price", value);
            m.put("gift_present_price", priceOf(wonId));
            m.put("gift_level", exp / 100 + 1);
            m.put("gift_level_exp", exp % 100);
            m.put("gift_upgrade_exp", count * 10);
            m.put("gift_exp_init", 100);
            m.put("gift_current_synthesis", synthesis);
            m.put("gift_synthesis_init", 100);
            m.put("remainingtimes_guarantee", 3);
            m.put("used_remainingtimes", intOf(me, "gift.combine.guarantee_used", 0));
            m.put("level_upgrade_banner", (exp - count * 10) / 100 < exp / 100 ? "合成等级提升至Lv." + (exp / 100 + 1) : "");
            return m;
        }
    }
}
