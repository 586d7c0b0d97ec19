package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the one-to-one paid voice call ("dtd":
 * the call's details, report, hang up, swap callee, topics, call orders) and the identity-check
 * invitation. State is kept in memory; every answer is computed from the request and that state.
 * The call of a room is the room of {@link ChatRoomEndpoints}: its owner calls, the first other
 * user on a seat answers.
 */
public class PaidCallEndpoints implements BackendModule {

    /** The reasons a call can be reported for. */
    static final List<String> REPORT_TAGS = Collections.unmodifiableList(Arrays.asList(
            "色情低俗", "辱骂攻击", "广告骚扰", "诈骗", "其他"));
    /** The topics a call room goes through, in order. */
    static final List<String> TOPICS = Collections.unmodifiableList(Arrays.asList(
            "最近看过最好看的电影是哪部？", "说一件最近让你开心的小事", "你最想去旅行的地方是哪里？",
            "最喜欢的一首歌是什么？"));
    static final long FIRST_ROOM_ID = 10001;
    static final long BASIC_FEE = 30;
    static final long BASIC_DURATION = 5;
    static final long CONTINUE_FEE = 10;
    static final long CONTINUE_DURATION = 1;

    /** One report of a call. */
    public static final class Report {
        public final long reporterId;
        public final long roomId;
        public final List<String> tags;

        Report(long reporterId, long roomId, List<String> tags) {
            this.reporterId = reporterId;
            this.roomId = roomId;
            this.tags = tags;
        }
    }

    private final List<Report> reports = new ArrayList<>();
    private final Map<Long, Integer> topicIndex = new HashMap<>();
    /** call order id -> its topic; removed once taken */
    private final Map<Long, String> orders = new LinkedHashMap<>();
    /** room id -> users whose call ended there */
    private final Map<Long, List<Long>> hungUp = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/dtd/detail", this::detail);
        routes.on("/dtd/report", this::report);
        routes.on("/dtd/hangup", this::hangup);
        routes.on("/dtd/ask/state", this::askState);
        routes.on("/dtd/replace", this::replace);
        routes.on("/dtd/topic", this::topic);
        routes.on("/dtd/grab", this::grab);
        routes.on("/user/auth/check", this::authCheck);
    }

    // ---- for tests and other modules ----

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** Whom the room's call was hung up on, in order. */
    public synchronized List<Long> hungUp(long roomId) {
        return new ArrayList<>(hungUp.getOrDefault(roomId, Collections.emptyList()));
    }

    /** A call order waiting to be taken. */
    public synchronized void addOrder(long orderId, String topic) {
        orders.put(orderId, topic);
    }

    // ---- the one-to-one call ----

    private ChatRoomEndpoints.Room room(Call call) throws ApiError {
        long id = call.paramLong("room_id", 0);
        ChatRoomEndpoints.Room room = call.server().module(ChatRoomEndpoints.class).room(id);
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    private Map<String, Object> user(Call call, long id) {
        Accounts.User u = call.server().accounts().byId(id);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.nickname);
        m.put("avatar", u.avatar);
        m.put("sex", u.sex);
        return m;
    }

    /** The user answering the call of a room: the first other user on a seat, or 0. */
    private static long answerOf(ChatRoomEndpoints.Room room) {
        for (ChatRoomEndpoints.Seat seat : room.seats) {
            if (seat.userId != 0 && seat.userId != room.ownerId) {
                return seat.userId;
            }
        }
        return 0;
    }

    private synchronized Object detail(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("caller", user(call, room.ownerId));
        long answer = answerOf(room);
        m.put("answer", answer == 0 ? null : user(call, answer));
        Accounts.User owner = call.server().accounts().byId(room.ownerId);
        m.put("sex", owner == null ? 0 : owner.sex);
        m.put("basic_fee", BASIC_FEE);
        m.put("basic_duration", BASIC_DURATION);
        m.put("continue_fee", CONTINUE_FEE);
        m.put("continue_duration", CONTINUE_DURATION);
        m.put("complaint_tags", REPORT_TAGS);
        m.put("rules", "通话前" + BASIC_DURATION + "分钟" + BASIC_FEE + "狗粮，之后每分钟" + CONTINUE_FEE + "狗粮");
        m.put("topic", TOPICS.get(topicIndex.getOrDefault(room.id, 0) % TOPICS.size()));
        return m;
    }

    private synchronized Object report(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        List<String> tags = new ArrayList<>();
        String raw = call.param("tags", "");
        if (!raw.isEmpty()) {
            try {
                JsonElement json = JsonParser.parseString(raw);
                if (json.isJsonArray()) {
                    JsonArray array = json.getAsJsonArray();
                    for (JsonElement e : array) {
                        tags.add(e.getAsString());
                    }
                } else {
                    tags.add(json.getAsString());
                }
            } catch (RuntimeException e) {
                tags.add(raw);
            }
        }
        tags.removeIf(t -> !REPORT_TAGS.contains(t));
        if (tags.isEmpty()) {
            throw new ApiError(Call.BAD_PARAM, "请选择举报理由");
        }
        reports.add(new Report(me.id, room.id, tags));
        return null;
    }

    /** The room whose call the requester and the other user share (owner and answering seat). */
    /** The answered call the user is a party of: the room they own, or whose seat they answer on. */
    private ChatRoomEndpoints.Room callRoom(Call call, long me) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        // rooms are numbered from FIRST_ROOM_ID on and never removed
        for (long id = FIRST_ROOM_ID; rooms.room(id) != null; id++) {
            ChatRoomEndpoints.Room room = rooms.room(id);
            long answer = answerOf(room);
            if (answer != 0 && (room.ownerId == me || answer == me)) {
                return room;
            }
        }
        throw new ApiError(4001, "通话不存在");
    }

    private Map<String, Object> dtd(long id, String topic) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("topic", topic);
        return m;
    }

    /** user_id: the user who hangs up (the app sends its own id); the call room's screen sends its room_id. */
    private synchronized Object hangup(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = call.paramLong("room_id", 0) != 0 ? room(call) : callRoom(call, me.id);
        long other = me.id == room.ownerId ? answerOf(room) : room.ownerId;
        hungUp.computeIfAbsent(room.id, k -> new ArrayList<>()).add(other);
        return dtd(room.id, null);
    }

    /** The room's call as its screen polls it: s 0 waiting for an answer, 1 talking, 2 ended; ts as asked. */
    private synchronized Object askState(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("s", hungUp.containsKey(room.id) ? 2 : answerOf(room) != 0 ? 1 : 0);
        m.put("ts", call.paramLong("ts", 0));
        return m;
    }

    private synchronized Object replace(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = callRoom(call, me.id);
        int next = topicIndex.getOrDefault(room.id, 0) + 1;
        topicIndex.put(room.id, next);
        return dtd(room.id, TOPICS.get(next % TOPICS.size()));
    }

    private synchronized Object topic(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        int next = topicIndex.getOrDefault(room.id, -1) + 1;
        topicIndex.put(room.id, next);
        return dtd(room.id, TOPICS.get(next % TOPICS.size()));
    }

    private synchronized Object grab(Call call) throws ApiError {
        call.requireUser();
        long orderId = call.paramLong("order_id", 0);
        String topic = orders.remove(orderId);
        if (topic == null) {
            throw new ApiError(4002, "订单已被抢");
        }
        return dtd(orderId, topic);
    }

    // ---- identity check ----

    /** Invites a user who has not verified yet, once per scene. */
    private synchronized Object authCheck(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int scene = call.paramInt("scene", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        boolean verified = Boolean.TRUE.equals(me.extra.get("auth_verified"));
        String key = "auth_invited_" + scene;
        boolean invited = Boolean.TRUE.equals(me.extra.get(key));
        m.put("is_pop", verified || invited ? 0 : 1);
        if (!verified && !invited) {
            me.extra.put(key, true);
            m.put("content", "完成实名认证即可领取礼物，去认证");
            m.put("schema_url", call.server().url() + "h5/auth");
        }
        return m;
    }
}
