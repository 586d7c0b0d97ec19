package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's backend: the room widgets: the boss seat's time (and its reminders over IM), the "who is
 * undercover" game actions, cross-room game PK invitations (pushed to the invited room, 9515), the effect blocking service, the
 * nobles of a room, the gift panel settings and the hat fight game. State is kept in memory; every
 * answer is computed from the request and that state.
 */
public class RoomWidgetsEndpoints implements BackendModule {
    /** minutes the boss seat can be extended by */
    static final List<Integer> ADD_TIME_MINUTES = Arrays.asList(10, 30, 60);
    /** the batch counts of the gift panel */
    static final int[] GIFT_BATCHES = {1, 10, 66, 188, 520, 1314};
    /** coins a day of effect blocking costs */
    static final long EFFECT_SERVICE_PRICE = 100;

    /** room id -> when its boss time ends (ms) */
    private final Map<Long, Long> bossEnds = new HashMap<>();
    /** room id -> the undercover game's actions, in order */
    private final Map<Long, List<String>> undercoverLog = new HashMap<>();
    /** "inviting->invited" -> the invitation's state (sent, accepted, refused, cancelled) */
    private final Map<String, String> invites = new LinkedHashMap<>();
    /** user id -> {effect type -> blocking on} */
    private final Map<Long, Map<Integer, Boolean>> effectBlocking = new HashMap<>();
    /** room id -> when its hat fight ends (ms), absent when none runs */
    private final Map<Long, Long> hatFights = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/boss/downtime", this::bossDownTime);
        routes.on("/chatroom/boss/addtime", this::bossAddTime);
        routes.on("/chatroom/undercover/evaluate_word", c -> undercover(c, "evaluate_word:" + c.param("w_id", "") + ":" + c.param("type", "")));
        routes.on("/chatroom/undercover/throw", c -> undercover(c, "throw:" + c.param("to_uid", "") + ":" + c.param("type", "")));
        routes.on("/chatroom/undercover/guess_word", c -> undercover(c, "guess_word:" + c.param("word", "")));
        routes.on("/chatroom/pk/invite/search", this::pkSearch);
        routes.on("/chatroom/pk/invite/send", this::pkSend);
        routes.on("/chatroom/pk/invite/answer", this::pkAnswer);
        routes.on("/chatroom/effect_service/get", this::effectGet);
        routes.on("/chatroom/effect_service/update", this::effectUpdate);
        routes.on("/chatroom/nobility/list", this::nobilityList);
        routes.on("/chatroom/gift/sync_data", this::giftSyncData);
        routes.on("/chatroom/hatfight/start", this::hatFightStart);
        routes.on("/chatroom/hatfight/stop", this::hatFightStop);
    }

    // ---- for tests and other modules ----

    public synchronized List<String> undercoverLog(long roomId) {
        List<String> log = undercoverLog.get(roomId);
        return log == null ? new ArrayList<>() : new ArrayList<>(log);
    }

    /**
     * The user takes the room's boss seat for that long (ms): as the server's boss-seat timer does, it reminds
     * him over IM (9239) a minute before the end (at once when less is left) and tells him the time is up
     * (9238) once it ends, unless time was added meanwhile.
     */
    public synchronized void startBossTime(long roomId, long userId, long millis) {
        long end = System.currentTimeMillis() + millis;
        bossEnds.put(roomId, end);
        BOSS_TIMER.schedule(() -> sendBossTime(roomId, userId, "9239"), Math.max(0, millis - 60_000L), TimeUnit.MILLISECONDS);
        BOSS_TIMER.schedule(() -> {
            if (bossEndOf(roomId) <= System.currentTimeMillis()) {
                sendBossTime(roomId, userId, "9238");
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    private synchronized long bossEndOf(long roomId) {
        return bossEnds.getOrDefault(roomId, 0L);
    }

    private void sendBossTime(long roomId, long userId, String code) {
        long left = Math.max(0, (bossEndOf(roomId) - System.currentTimeMillis()) / 1000L);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("room_id", roomId);
        out.put("content", left > 0 ? "老板位还剩" + left + "秒" : "老板位时间已到，续时可继续坐在老板位");
        out.put("new_time", left);
        out.put("add_time_list", ADD_TIME_MINUTES);
        if (IMServer.get() != null) {
            IMServer.get().sendSystem(userId, 10, 403, code, new Gson().toJson(out));
        }
    }

    private static final ScheduledExecutorService BOSS_TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "boss-seat-timer");
        t.setDaemon(true);
        return t;
    });

    public synchronized boolean isHatFightRunning(long roomId) {
        Long end = hatFights.get(roomId);
        return end != null && end > System.currentTimeMillis();
    }

    // ---- endpoints ----

    private synchronized Object bossDownTime(Call call) throws ApiError {
        call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long left = Math.max(0, (bossEnds.getOrDefault(roomId, 0L) - System.currentTimeMillis()) / 1000L);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("content", left > 0 ? "老板位剩余" + (left / 60) + "分钟" : "老板位时间已到");
        out.put("msg", "");
        out.put("new_time", left);
        out.put("add_time_list", ADD_TIME_MINUTES);
        return out;
    }

    private synchronized Object bossAddTime(Call call) throws ApiError {
        call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long minutes = call.paramLong("minutes", 0);
        if (!ADD_TIME_MINUTES.contains((int) minutes)) {
            throw new ApiError(Call.BAD_PARAM, "不支持的时长");
        }
        long now = System.currentTimeMillis();
        long end = Math.max(now, bossEnds.getOrDefault(roomId, now)) + minutes * 60_000L;
        bossEnds.put(roomId, end);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("msg", "已延长" + minutes + "分钟");
        return out;
    }

    private synchronized Object undercover(Call call, String action) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        undercoverLog.computeIfAbsent(roomId, id -> new ArrayList<>()).add(me.id + ":" + action);
        return null;
    }

    private synchronized Object pkSearch(Call call) throws ApiError {
        call.requireUser();
        long from = call.paramLong("room_id", 0);
        long wanted = call.paramLong("search_room_id", 0);
        List<Map<String, Object>> rooms = new ArrayList<>();
        if (wanted > 0 && wanted != from) {
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("room_id", wanted);
            room.put("room_title", "房间" + wanted);
            room.put("room_avatar", "");
            rooms.add(room);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("rooms", rooms);
        return out;
    }

    private synchronized Object pkSend(Call call) throws ApiError {
        call.requireUser();
        long from = call.paramLong("inviting_room_id", 0);
        long to = call.paramLong("invited_room_id", 0);
        if (from <= 0 || to <= 0 || from == to) {
            throw new ApiError(Call.BAD_PARAM, "房间不存在");
        }
        boolean cancel = call.paramInt("cancel", 0) == 1;
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room inviting = rooms.room(from);
        ChatRoomEndpoints.Room invited = rooms.room(to);
        if (inviting == null || invited == null) {
            throw new ApiError(Call.BAD_PARAM, "房间不存在");
        }
        invites.put(from + "->" + to, cancel ? "cancelled" : "sent");
        // the invited room's users are told (room command 9515; cancel: the invitation is taken back)
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("game_id_str", call.param("game_id", ""));
        m.put("inviting_room_id", from);
        m.put("invited_room_id", to);
        m.put("content", inviting.title);
        m.put("text", cancel ? "邀请已取消" : inviting.title + " 邀请你们进行PK");
        m.put("cancel", cancel);
        rooms.push(invited, PK_INVITE, m);
        return tips(cancel ? "已取消邀请" : "邀请已发送");
    }

    private synchronized Object pkAnswer(Call call) throws ApiError {
        call.requireUser();
        String key = call.paramLong("inviting_room_id", 0) + "->" + call.paramLong("invited_room_id", 0);
        if (!"sent".equals(invites.get(key))) {
            throw new ApiError(Call.BAD_PARAM, "邀请已失效");
        }
        boolean refuse = call.paramInt("refuse", 0) == 1;
        invites.put(key, refuse ? "refused" : "accepted");
        return tips(refuse ? "已拒绝邀请" : "已接受邀请");
    }

    /** The room command of a cross-room PK invitation. */
    public static final int PK_INVITE = 9515;

    private static Map<String, Object> tips(String text) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("text", text);
        return out;
    }

    private synchronized Object effectGet(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Map<Integer, Boolean> state = effectBlocking.getOrDefault(me.id, new HashMap<>());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("is_open", Boolean.TRUE.equals(state.get(1)));
        out.put("efficient_days", 30);
        out.put("is_expired", false);
        out.put("gouliang", EFFECT_SERVICE_PRICE);
        out.put("enter_is_open", Boolean.TRUE.equals(state.get(2)));
        call.server().log("effect blocking read by " + me.id + ": " + out);
        return out;
    }

    private synchronized Object effectUpdate(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int type = call.paramInt("effect_type", 0);
        int status = call.paramInt("status", 0);
        if (type != 1 && type != 2) {
            throw new ApiError(Call.BAD_PARAM, "未知的特效类型");
        }
        effectBlocking.computeIfAbsent(me.id, id -> new HashMap<>()).put(type, status == 1);
        return null;
    }

    private synchronized Object nobilityList(Call call) throws ApiError {
        call.requireUser();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("count", 0);
        out.put("count_format", "0");
        out.put("rule_target", "");
        out.put("top", null);
        out.put("list", new ArrayList<>());
        return out;
    }

    private synchronized Object giftSyncData(Call call) throws ApiError {
        call.requireUser();
        List<Map<String, Object>> batches = new ArrayList<>();
        for (int n : GIFT_BATCHES) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", n);
            b.put("text", String.valueOf(n));
            b.put("giftNum", n);
            batches.add(b);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("btn_num", batches);
        return out;
    }

    private synchronized Object hatFightStart(Call call) throws ApiError {
        call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long duration = call.paramLong("duration", 0);
        if (roomId <= 0 || duration <= 0) {
            throw new ApiError(Call.BAD_PARAM, "参数错误");
        }
        if (isHatFightRunning(roomId)) {
            throw new ApiError(Call.BAD_PARAM, "游戏进行中");
        }
        hatFights.put(roomId, System.currentTimeMillis() + duration * 1000L);
        return null;
    }

    private synchronized Object hatFightStop(Call call) throws ApiError {
        call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        if (hatFights.remove(roomId) == null) {
            throw new ApiError(Call.BAD_PARAM, "游戏未开始");
        }
        return null;
    }
}
