/*
 * Keeps red packets in memory and serves the room and pendant packet routes: send checks the count
 * and 狗粮 bounds, takes the total from user.extra "balance", splits it into parts up front with a
 * Random seeded by the packet id, and posts a red-packet line to the room's chat. Parts go out in
 * arrival order, one per user, into the balance, and best luck is marked only once every part is
 * taken. Pendant packets are plain packets with a Timed entry by id, opened between step1 and
 * step2 (seconds), while raffle ones only record joiners before step1. Global packets queue per
 * user and open oldest first.
 */
package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend: the red packets users send and grab. A packet's total 狗粮 is
 * split into parts when it is sent (every part at least 1), and who received which part is kept;
 * the largest received part is the "best luck". Packets are sent from the user's
 * balance (user.extra "balance", the 狗粮 shared with pay and the rooms; a packet sent is told to its room
 * as a line of the public chat), the send limits, the
 * room's packets waiting to be opened, opening one (its part goes to the balance), the timed
 * packets of the room pendant (open after step1, gone after step2; raffle packets are joined) and
 * the global red packets offered to a user on a page.
 */
public class RedPacketEndpoints implements BackendModule {
    public static final int NOT_ENOUGH = 4202;
    public static final int BAD_AMOUNT = 4203;
    public static final int NO_GLOBAL_PACKET = 4204;
    public static final int NOT_YET = 4205;
    public static final int NO_RAFFLE = 4206;
    public static final int NO_SUCH_PACKET = 4101;
    static final int MIN_FOOD = 10;
    static final long MAX_FOOD = 50000;
    static final int MIN_NUMBER = 1;
    static final int MAX_NUMBER = 99;

    /** One red packet. */
    public static final class Packet {
        public final long id;
        public final long roomId;
        public final long senderId;
        public final long total;
        public final int type;
        public final String desc;
        final long[] parts;
        /** receiver id, part, time (seconds); in the order they received */
        final List<long[]> received = new ArrayList<>();

        Packet(long id, long roomId, long senderId, long total, int number, int type, String desc) {
            this.id = id;
            this.roomId = roomId;
            this.senderId = senderId;
            this.total = total;
            this.type = type;
            this.desc = desc;
            parts = split(total, number, new Random(id));
        }

        static long[] split(long total, int number, Random random) {
            long[] parts = new long[number];
            long left = total - number;
            for (int i = 0; i < number; i++) {
                parts[i] = 1;
            }
            for (int i = 0; i < number - 1 && left > 0; i++) {
                long give = (long) (random.nextDouble() * left * 2 / (number - i));
                give = Math.min(give, left);
                parts[i] += give;
                left -= give;
            }
            parts[number - 1] += left;
            return parts;
        }

        long partOf(long userId) {
            for (long[] r : received) {
                if (r[0] == userId) return r[1];
            }
            return -1;
        }

        long best() {
            long best = -1;
            for (long[] r : received) {
                best = Math.max(best, r[1]);
            }
            return best;
        }
    }

    /** A packet of the room pendant: its kind (1 plain, 2 lucky, 3 raffle) and times (seconds). */
    static final class Timed {
        final int kind;
        final long step1;
        final long step2;
        final Set<Long> joined = new HashSet<>();

        Timed(int kind, long step1, long step2) {
            this.kind = kind;
            this.step1 = step1;
            this.step2 = step2;
        }
    }

    /** A global packet waiting for a user: 狗粮 (type "1") or a gift (type "2"). */
    public static final class Global {
        final String type;
        final long value;
        final String senderName;
        final String senderAvatar;

        Global(String type, long value, String senderName, String senderAvatar) {
            this.type = type;
            this.value = value;
            this.senderName = senderName;
            this.senderAvatar = senderAvatar;
        }
    }

    private final AtomicLong ids = new AtomicLong(5001);
    private final Map<Long, Packet> packets = new LinkedHashMap<>();

    private final Map<Long, Timed> timed = new HashMap<>();
    private final Map<Long, Deque<Global>> globals = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/red_package/config", this::config);
        routes.on("/chatroom/red_package/send", this::send);
        routes.on("/chatroom/red_package/list", this::list);
        routes.on("/chatroom/red_package/receive", this::receive);
        routes.on("/chatroom/red_package/receive_list", this::receiveList);
        routes.on("/red_packet/detail", this::detail);
        routes.on("/red_packet/list", this::timedList);
        routes.on("/red_packet/receive", this::timedReceive);
        routes.on("/red_package/global/open", this::openGlobal);
        routes.on("/gift/raffle/entrance", call -> {
            throw new ApiError(NO_RAFFLE, "当前没有礼物抽奖");
        });
    }

    // ---- admin side, for tests ----

    /** senderId sends a packet of total 狗粮 in number parts in room roomId (type 1 lucky, 2 rocket). */
    public synchronized Packet send(long roomId, long senderId, long total, int number, int type, String desc) {
        if (number < 1 || total < number) {
            throw new IllegalArgumentException("each part needs at least 1");
        }
        Packet p = new Packet(ids.getAndIncrement(), roomId, senderId, total, number, type, desc);
        packets.put(p.id, p);
        return p;
    }

    /** userId opens the packet: the next part, or -1 when none is left or the user already got one. */
    public synchronized long grab(long packetId, long userId) {
        Packet p = packets.get(packetId);
        if (p == null || p.partOf(userId) >= 0 || p.received.size() >= p.parts.length) {
            return -1;
        }
        long part = p.parts[p.received.size()];
        p.received.add(new long[]{userId, part, System.currentTimeMillis() / 1000L});
        return part;
    }

    /** The packets sent so far, oldest first. */
    public synchronized List<Packet> all() {
        return new ArrayList<>(packets.values());
    }

    public synchronized Packet byId(long id) {
        return packets.get(id);
    }

    /** A pendant packet: kind 1 plain, 2 lucky, 3 raffle; opens after opensIn seconds, gone after endsIn. */
    public synchronized Packet sendTimed(long roomId, long senderId, long total, int number, int kind,
            String desc, long opensIn, long endsIn) {
        Packet p = send(roomId, senderId, total, number, 1, desc);
        long now = System.currentTimeMillis() / 1000L;
        timed.put(p.id, new Timed(kind, now + opensIn, now + endsIn));
        return p;
    }

    /** Offers userId a global packet (type "1": value 狗粮). */
    public synchronized void offerGlobal(long userId, String type, long value, String senderName, String senderAvatar) {
        globals.computeIfAbsent(userId, k -> new ArrayDeque<>()).add(new Global(type, value, senderName, senderAvatar));
    }

    // ---- helpers ----

    private static RedPacketEndpoints packets(Call call) {
        return call.server().module(RedPacketEndpoints.class);
    }

    static long balanceOf(Accounts.User user) {
        Object v = user.extra.get("balance");
        return v instanceof Number ? ((Number) v).longValue() : ChatRoomEndpoints.START_BALANCE;
    }

    /** Tells everyone in the packet's room that it was sent: its line in the public chat, the packet to grab. */
    static void announce(Call call, Accounts.User sender, Packet p) {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(p.roomId);
        if (room == null) {
            return;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("red_package_id", String.valueOf(p.id));
        info.put("user_info", userInfo(sender, sender.id));
        info.put("desc", p.desc);
        info.put("dog_food", p.total);
        info.put("number", p.parts.length);
        info.put("type", p.type);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("user_id", sender.id);
        push.put("room_id", p.roomId);
        push.put("type", p.type);
        push.put("red_package", info);
        synchronized (rooms) {
            rooms.addMessage(room, sender, p.desc, ChatRoomEndpoints.RED_PACKET_LINE).fields = push;
        }
    }

    private static Map<String, Object> userInfo(Accounts.User u, long id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(id));
        m.put("username", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        return m;
    }

    private static boolean exhausted(Packet p) {
        return p.received.size() >= p.parts.length;
    }

    // ---- endpoints ----

    private Packet packet(long id) throws ApiError {
        Packet p = packets.get(id);
        if (p == null) {
            throw new ApiError(NO_SUCH_PACKET, "红包不存在");
        }
        return p;
    }

    private Object config(Call call) throws ApiError {
        call.requireUser();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("deac_length", 15);
        c.put("dog_food_max", MAX_FOOD);
        c.put("dog_food_min", MIN_FOOD);
        c.put("number_max", MAX_NUMBER);
        c.put("number_min", MIN_NUMBER);
        c.put("nobility_desc", "贵族用户发红包享专属红包皮肤");
        c.put("one_desc", "红包发出后，房间内的用户均可领取");
        c.put("two_desc", "恭喜发财，大吉大利");
        c.put("three_desc", "24小时内未被领取的狗粮将退回");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("config", c);
        out.put("deac", "");
        return out;
    }

    private synchronized Object send(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        int number = call.paramInt("number", 0);
        long food = call.paramLong("dog_food", 0);
        if (number < MIN_NUMBER || number > MAX_NUMBER) {
            throw new ApiError(BAD_AMOUNT, "红包个数需在" + MIN_NUMBER + "~" + MAX_NUMBER + "之间");
        }
        if (food < MIN_FOOD || food > MAX_FOOD || food < number) {
            throw new ApiError(BAD_AMOUNT, "狗粮数需在" + MIN_FOOD + "~" + MAX_FOOD + "之间，且每个红包至少1狗粮");
        }
        long balance = balanceOf(me);
        if (balance < food) {
            throw new ApiError(NOT_ENOUGH, "狗粮不足，请先充值");
        }
        me.extra.put("balance", balance - food);
        Packet p = packets(call).send(roomId, me.id, food, number, 1, call.param("desc", ""));
        announce(call, me, p);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("red_package_id", String.valueOf(p.id));
        out.put("balance", balance - food);
        return out;
    }

    /** The room's packets the user has not opened and that still have parts (type 2: rocket ones only). */
    private Object list(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        int type = call.paramInt("type", 0);
        RedPacketEndpoints packets = packets(call);
        List<Map<String, Object>> list = new ArrayList<>();
        {
            for (Packet p : packetsOf(packets)) {
                if (p.roomId != roomId || timedOf(p.id) != null || (type != 0 && p.type != type)
                        || p.partOf(me.id) >= 0 || exhausted(p)) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("red_package_id", String.valueOf(p.id));
                m.put("receive_status", 0);
                m.put("user_info", userInfo(call.server().accounts().byId(p.senderId), p.senderId));
                m.put("desc", p.desc);
                m.put("type_desc", p.type == 2 ? "火箭红包" : "手气红包");
                m.put("dog_food", p.total);
                m.put("number", p.parts.length);
                m.put("receive", p.received.size());
                m.put("type", p.type);
                m.put("countdown", 0);
                list.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("desc", "");
        out.put("list", list);
        return out;
    }

    private static List<Packet> packetsOf(RedPacketEndpoints packets) {
        return packets.all();
    }

    private synchronized Timed timedOf(long id) {
        return timed.get(id);
    }

    /** Opens a room packet: the user's part goes to the balance (receive_status 1), or none is left (0). */
    private Object receive(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long id = call.paramLong("red_package_id", 0);
        RedPacketEndpoints packets = packets(call);
        Packet p = packets.byId(id);
        if (p == null) {
            throw new ApiError(NO_SUCH_PACKET, "红包不存在");
        }
        long part = packets.grab(id, me.id);
        if (part > 0) {
            me.extra.put("balance", balanceOf(me) + part);
        }
        long mine = p.partOf(me.id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("red_package_id", String.valueOf(p.id));
        info.put("receive_status", mine >= 0 ? 1 : 0);
        info.put("receive_dog_food", Math.max(mine, 0));
        info.put("desc", p.desc);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("desc", p.desc);
        out.put("red_package", info);
        out.put("receive_list", new ArrayList<>());
        return out;
    }

    /** The pendant's packets of the room not over yet (step2 not passed), with the user's state. */
    private Object timedList(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long now = System.currentTimeMillis() / 1000L;
        RedPacketEndpoints packets = packets(call);
        List<Map<String, Object>> list = new ArrayList<>();
        {
            for (Packet p : packetsOf(packets)) {
                Timed t = timedOf(p.id);
                if (t == null || p.roomId != roomId || t.step2 <= now) {
                    continue;
                }
                Accounts.User sender = call.server().accounts().byId(p.senderId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("type", t.kind);
                m.put("sender_id", p.senderId);
                m.put("sender_name", sender == null ? "" : sender.nickname);
                m.put("sender_avatar", sender == null ? "" : sender.avatar);
                m.put("desc", p.desc);
                m.put("step1_time", t.step1);
                m.put("step2_time", t.step2);
                m.put("total", p.total);
                m.put("unit", "狗粮");
                int status = statusOf(p, t, me.id);
                m.put("status", status);
                long mine = Math.max(p.partOf(me.id), 0);
                m.put("award", mine);
                if (status != 1) {
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("status", status);
                    u.put("award", mine);
                    u.put("unit", "狗粮");
                    Map<String, Object> users = new LinkedHashMap<>();
                    users.put(String.valueOf(me.id), u);
                    m.put("users", users);
                }
                list.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", list.size());
        out.put("toast", "");
        out.put("list", list);
        return out;
    }

    /** 1 not opened, 2 joined (raffle), 3 opened with nothing left, 4 got a part. */
    private static int statusOf(Packet p, Timed t, long userId) {
        if (p.partOf(userId) >= 0) {
            return 4;
        }
        if (t.kind == 3 && t.joined.contains(userId)) {
            return 2;
        }
        return 1;
    }

    /**
     * Opens a pendant packet: a raffle packet is joined until step1 (status 2; after it, code 2);
     * another is refused before step1 and over after step2 (code 2); otherwise the user's part
     * (status 4) or nothing left (status 3).
     */
    private Object timedReceive(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long id = call.paramLong("id", 0);
        RedPacketEndpoints packets = packets(call);
        Packet p = packets.byId(id);
        Timed t = timedOf(id);
        if (p == null || t == null) {
            throw new ApiError(NO_SUCH_PACKET, "红包不存在");
        }
        long now = System.currentTimeMillis() / 1000L;
        Map<String, Object> out = new LinkedHashMap<>();
        if (t.kind == 3) {
            if (now >= t.step1) {
                out.put("code", 2);
                out.put("status", 3);
                out.put("award", 0);
                return out;
            }
            synchronized (this) {
                t.joined.add(me.id);
            }
            out.put("code", 0);
            out.put("status", 2);
            out.put("award", 0);
            return out;
        }
        if (now < t.step1) {
            throw new ApiError(NOT_YET, "倒计时结束后才可领取");
        }
        if (now >= t.step2) {
            out.put("code", 2);
            out.put("status", 3);
            out.put("award", 0);
            return out;
        }
        long part = packets.grab(id, me.id);
        if (part > 0) {
            me.extra.put("balance", balanceOf(me) + part);
        }
        long mine = p.partOf(me.id);
        out.put("code", 0);
        out.put("status", mine >= 0 ? 4 : 3);
        out.put("award", Math.max(mine, 0));
        return out;
    }

    /** Opens the user's next global packet: 狗粮 go to the balance. */
    private synchronized Object openGlobal(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Deque<Global> offered = globals.get(me.id);
        Global g = offered == null ? null : offered.poll();
        if (g == null) {
            throw new ApiError(NO_GLOBAL_PACKET, "红包已经领完啦");
        }
        if ("1".equals(g.type)) {
            me.extra.put("balance", balanceOf(me) + g.value);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("headerURL", g.senderAvatar);
        out.put("nickName", g.senderName);
        out.put("type", g.type);
        out.put("value", String.valueOf(g.value));
        return out;
    }

    private synchronized Object receiveList(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Packet p = packet(call.paramLong("red_package_id", 0));
        Accounts accounts = call.server().accounts();
        long mine = p.partOf(me.id);
        long best = p.received.size() == p.parts.length ? p.best() : -1;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("red_package_id", String.valueOf(p.id));
        info.put("receive_status", mine >= 0 ? 1 : 0);
        info.put("user_info", userInfo(accounts.byId(p.senderId), p.senderId));
        info.put("desc", p.desc);
        info.put("type_desc", p.type == 2 ? "火箭红包" : "手气红包");
        info.put("receive_result", mine >= 0 ? "抢到" + mine + "狗粮"
                : p.received.size() >= p.parts.length ? "手慢了，红包已抢完" : "未领取");
        info.put("receive_dog_food", Math.max(mine, 0));
        info.put("dog_food", p.total);
        info.put("number", p.parts.length);
        info.put("receive", p.received.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] r : p.received) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("receive_id", p.id + "-" + r[0]);
            m.put("user_id", String.valueOf(r[0]));
            m.put("best", r[1] == best ? 1 : 0);
            m.put("rewards", r[1]);
            m.put("user_info", userInfo(accounts.byId(r[0]), r[0]));
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("desc", p.desc);
        out.put("red_package", info);
        out.put("receive_list", list);
        return out;
    }

    private synchronized Object detail(Call call) throws ApiError {
        call.requireUser();
        Packet p = packet(call.paramLong("id", 0));
        Accounts.User sender = call.server().accounts().byId(p.senderId);
        long best = p.received.size() == p.parts.length ? p.best() : -1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] r : p.received) {
            Accounts.User u = call.server().accounts().byId(r[0]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(r[0]));
            m.put("name", u == null ? "" : u.nickname);
            m.put("avatar", u == null ? "" : u.avatar);
            m.put("receive_time", r[2]);
            m.put("award", r[1] + "狗粮");
            m.put("bestluck", r[1] == best);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", p.id);
        out.put("sender_id", p.senderId);
        out.put("type", p.type);
        out.put("sender_name", sender == null ? "" : sender.nickname);
        out.put("sender_avatar", sender == null ? "" : sender.avatar);
        out.put("desc", p.desc);
        out.put("list", list);
        return out;
    }
}
