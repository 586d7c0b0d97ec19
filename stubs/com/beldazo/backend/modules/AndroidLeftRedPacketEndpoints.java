package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend: the red packets of the rooms (part android-left): who sent a
 * packet, its total 狗粮 split into parts, and who received which part. The parts are fixed when
 * the packet is sent (every part at least 1); the largest received part is the "best luck".
 */
public class AndroidLeftRedPacketEndpoints implements BackendModule {
    public static final int NO_SUCH_PACKET = 4101;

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

    private final AtomicLong ids = new AtomicLong(5001);
    private final Map<Long, Packet> packets = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/red_package/receive_list", this::receiveList);
        routes.on("/red_packet/detail", this::detail);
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

    /** The packets sent so far, oldest first (part redpacket lists and opens them). */
    public synchronized List<Packet> all() {
        return new ArrayList<>(packets.values());
    }

    public synchronized Packet byId(long id) {
        return packets.get(id);
    }

    // ---- endpoints ----

    private Packet packet(long id) throws ApiError {
        Packet p = packets.get(id);
        if (p == null) {
            throw new ApiError(NO_SUCH_PACKET, "红包不存在");
        }
        return p;
    }

    private static Map<String, Object> userInfo(Accounts.User u, long id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(id));
        m.put("username", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        return m;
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
