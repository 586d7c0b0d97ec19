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

/**
 * Stand-in for the app's backend: the main screen after login: the
 * home tab config, invites, the rooms' voice-changer parameters, the daily welfare tasks, the app
 * update check, the daily active report, the push alias and tag binding and the user search.
 */
public class AppMainEndpoints implements BackendModule {
    public static final int INVITE_GONE = 3101;
    public static final int USER_UNKNOWN = 3102;

    /** The newest app version the server offers (null: none). */
    private Map<String, Object> latest;
    private int latestCode;
    private boolean privateCallTab;
    /** Today's welfare tasks of every user, by task id (the admin's list). */
    private final Map<Integer, Map<String, Object>> welfareTasks = new LinkedHashMap<>();
    /** Tasks a user started: user id and task id to the end time (seconds). */
    private final Map<String, Long> started = new HashMap<>();
    private final List<String> activeDays = new ArrayList<>();
    /** Ratings of one-to-one voice rooms: user id, room id and score. */
    private final List<long[]> v11Ratings = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.on("/home/tab/config", this::homeTab);
        routes.on("/invite/accept", this::acceptInvite);
        routes.on("/invite/room", this::inviteRoom);
        routes.on("/rtc/config", call -> rtcConfig());
        routes.on("/welfare/tasks", this::welfareTasks);
        routes.on("/welfare/activate", this::activateWelfare);
        routes.on("/app/update", this::update);
        routes.on("/app/active", this::active);
        routes.on("/push/bind", this::pushBind);
        routes.on("/push/tags", this::pushTags);
        routes.on("/search", this::search);
        routes.on("/landlord/quit", this::landlordQuit);
        routes.on("/v11/comment", this::v11Comment);
        routes.on("/search/more", this::searchMore);
    }

    /** Offers a new version, as the admin publishes one. */
    public synchronized void setLatestVersion(int versionCode, String versionName, String apkUrl, boolean force,
                                              String log) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("new_version", versionName);
        v.put("apk_url", apkUrl);
        v.put("force_update", force ? 1 : 0);
        v.put("update_title", "发现新版本 " + versionName);
        v.put("update_log", log);
        latest = v;
        latestCode = versionCode;
    }

    public synchronized void setPrivateCallTab(boolean on) {
        privateCallTab = on;
    }

    /** Adds a welfare task for today (scene 0: on any screen, 1: in a room, 2: in a room of a template). */
    public synchronized void addWelfareTask(int taskId, String name, int sceneType, int templateId, int countDownSeconds) {
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("type", sceneType);
        scene.put("template_id", templateId);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("t_id", taskId);
        t.put("task_name", name);
        t.put("count_down", countDownSeconds);
        t.put("scene", scene);
        welfareTasks.put(taskId, t);
    }

    public synchronized List<String> activeDays() {
        return new ArrayList<>(activeDays);
    }

    private synchronized Object homeTab(Call call) throws ApiError {
        call.requireUser();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("privatecall", privateCallTab);
        return r;
    }

    private Object acceptInvite(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Accounts.User inviter = call.server().accounts().byId(call.paramLong("inviter", 0));
        if (inviter == null) {
            throw new ApiError(INVITE_GONE, "邀请已失效");
        }
        synchronized (me) {
            me.extra.put("accepted_invite_of", inviter.id);
        }
        return null;
    }

    /**
     * Invites the receiver into a room: the one named (room_id), else the one the inviter is in. "in_room": whether the invite went into a room; without one the
     * app asks for a room id. The invited user keeps it ("room_invite": room, inviter) and gets it as a private message.
     */
    private Object inviteRoom(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Accounts.User receiver = call.server().accounts().byId(call.paramLong("receiver", 0));
        if (receiver == null) {
            throw new ApiError(USER_UNKNOWN, "用户不存在");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        long roomId = call.paramLong("room_id", 0);
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        // rooms are numbered from 10001 on and never removed
        for (long id = 10001; roomId <= 0 && rooms.room(id) != null; id++) {
            if (rooms.membersOf(rooms.room(id)).contains(me.id)) roomId = id;
        }
        r.put("in_room", roomId > 0);
        if (roomId > 0) {
            synchronized (receiver) {
                receiver.extra.put("room_invite", roomId + ":" + me.id);
            }
            call.server().log("room invite " + roomId + " to " + receiver.id + " from " + me.id);
            if (com.beldazo.im.IMServer.get() != null) {
                // the invite reaches the receiver's private chat with the inviter (content type 7)
                ChatRoomEndpoints.Room room = rooms.room(roomId);
                Map<String, Object> host = new LinkedHashMap<>();
                host.put("user_id", me.id);
                host.put("avatar", me.avatar);
                host.put("gouhao", me.id);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("room_id", roomId);
                info.put("title", room == null ? "" : room.title);
                Map<String, Object> invite = new LinkedHashMap<>();
                invite.put("content", me.nickname + "邀请你进入房间：" + info.get("title"));
                invite.put("schema_url", "exampleapp://enterChatroom?result={\"cid\":\"" + roomId + "\"}");
                invite.put("host_info", host);
                invite.put("room_info", info);
                com.beldazo.im.IMServer.get().client(me.id).sendMessage(receiver.id, 7, new com.google.gson.Gson().toJson(invite));
            }
        }
        return r;
    }

    /** The voice changer (vr_index 1 on a seat): its name, times, pitch, equalizer and reverb. */
    public static final int VOICE_CHANGER = 1;

    /** The voice changers by id ("data", as RtcChangeEntity reads it). */
    private static Object rtcConfig() {
        Map<String, Object> loli = new LinkedHashMap<>();
        loli.put("id", VOICE_CHANGER);
        loli.put("vc_id", VOICE_CHANGER);
        loli.put("vc_name", "萝莉音");
        loli.put("vc_duration", 300);
        loli.put("pr_duration", 60);
        loli.put("pitch", 1.6);
        for (String band : new String[]{"band31", "band62", "band125", "band250", "band500", "band1k", "band2k",
                "band4k", "band8k", "band16k"}) {
            loli.put(band, 0);
        }
        loli.put("dry_level", 0);
        loli.put("wet_level", -5);
        loli.put("room_size", 40);
        loli.put("wet_delay", 100);
        loli.put("strength", 30);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(String.valueOf(VOICE_CHANGER), loli);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("data", params);
        return r;
    }

    /** Status 1 (with its end time) for a task the user started, 0 otherwise. */
    private synchronized Object welfareTasks(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> task : welfareTasks.values()) {
            Map<String, Object> t = new LinkedHashMap<>(task);
            Long end = started.get(me.id + ":" + task.get("t_id"));
            t.put("status", end == null ? 0 : 1);
            t.put("end_time", end == null ? 0L : end);
            list.add(t);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("list", list);
        return r;
    }

    /** code 1: started now, ends count_down seconds later; code 0: no such task or already started. */
    private synchronized Object activateWelfare(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int taskId = call.paramInt("t_id", 0);
        call.require("page");
        Map<String, Object> task = welfareTasks.get(taskId);
        Map<String, Object> r = new LinkedHashMap<>();
        String key = me.id + ":" + taskId;
        if (task == null || started.containsKey(key)) {
            r.put("code", 0);
            return r;
        }
        int countDown = (Integer) task.get("count_down");
        long end = System.currentTimeMillis() / 1000L + countDown;
        started.put(key, end);
        r.put("code", 1);
        r.put("end_time", end);
        r.put("count_down", countDown);
        return r;
    }

    /** The newest version when it is newer than the caller's version_code, else no data. */
    private synchronized Object update(Call call) throws ApiError {
        long current = call.paramLong("version_code", 0);
        if (latest == null || current >= latestCode) {
            return null;
        }
        return new LinkedHashMap<>(latest);
    }

    private Object active(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String day = call.require("day");
        synchronized (this) {
            activeDays.add(me.id + ":" + day);
        }
        return null;
    }

    private Object pushBind(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        synchronized (me) {
            me.extra.put("push_alias", call.param("alias", ""));
            me.extra.put("push_token", call.param("push_token", ""));
        }
        return null;
    }

    private Object pushTags(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        synchronized (me) {
            me.extra.put("push_tags", call.param("tags", ""));
        }
        return null;
    }

    /** Users whose nickname holds the keyword or whose id is it (not the searcher), by id. */
    private static List<Accounts.User> matches(Call call, String keyword) {
        List<Accounts.User> found = new ArrayList<>();
        Accounts.User me = call.user();
        for (Accounts.User u : call.server().accounts().all()) {
            if (u == me) {
                continue;
            }
            if ((u.nickname != null && !u.nickname.isEmpty() && u.nickname.contains(keyword))
                    || String.valueOf(u.id).equals(keyword)) {
                found.add(u);
            }
        }
        return found;
    }

    private static Map<String, Object> userRow(Accounts.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(u.id));
        m.put("username", u.nickname);
        m.put("avatar", u.avatar);
        m.put("gender", String.valueOf(u.sex));
        return m;
    }

    /**
     * One section "用户" (type 1) with the first three matches; search_info repeats the keyword. A keyword
     * that is an open room's id adds the section "房间" (type 2, the search's chat-room type) with that room.
     */
    private Object search(Call call) throws ApiError {
        call.requireUser();
        String keyword = call.require("keyword");
        List<Accounts.User> found = matches(call, keyword);
        List<Map<String, Object>> sections = new ArrayList<>();
        if (!found.isEmpty()) {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Accounts.User u : found.subList(0, Math.min(3, found.size()))) {
                users.add(userRow(u));
            }
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("title", "用户");
            section.put("type", 1);
            section.put("search_info", keyword);
            section.put("has_more", found.size() > 3);
            section.put("users", users);
            sections.add(section);
        }
        ChatRoomEndpoints.Room room = keyword.matches("\\d{1,18}")
                ? call.server().module(ChatRoomEndpoints.class).room(Long.parseLong(keyword)) : null;
        if (room != null && !room.closed) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("room_id", room.id);
            row.put("room_title", room.title);
            row.put("room_avatar", "");
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("title", "房间");
            section.put("type", 2);
            section.put("search_info", keyword);
            section.put("has_more", false);
            section.put("rooms", List.of(row));
            sections.add(section);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sections", sections);
        return r;
    }

    /** Page "page" (from 0, 20 a page) of the matches of a section. */
    private Object searchMore(Call call) throws ApiError {
        call.requireUser();
        String keyword = call.require("search_info");
        int page = call.paramInt("page", 0);
        List<Accounts.User> found = matches(call, keyword);
        int from = Math.min(found.size(), page * 20);
        int to = Math.min(found.size(), from + 20);
        List<Map<String, Object>> users = new ArrayList<>();
        for (Accounts.User u : found.subList(from, to)) {
            users.add(userRow(u));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("users", users);
        r.put("has_more", to < found.size());
        return r;
    }

    /** Leaves the user's landlord game (the rooms module keeps the running game key in "game_key"). */
    private Object landlordQuit(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long key = call.paramLong("game_key", 0);
        synchronized (me) {
            Object running = me.extra.get("game_key");
            if (running != null && String.valueOf(key).equals(String.valueOf(running))) {
                me.extra.remove("game_key");
            }
        }
        return null;
    }

    private Object v11Comment(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        int score = call.paramInt("score", 0);
        if (score < 1 || score > 5) {
            throw new ApiError(Call.BAD_PARAM, "请选择评分");
        }
        synchronized (this) {
            v11Ratings.add(new long[]{me.id, roomId, score});
        }
        return null;
    }

    public synchronized List<long[]> v11Ratings() {
        return new ArrayList<>(v11Ratings);
    }
}
