package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend: the settings and profile screens:
 * the new-message switch, the message-notification switches, the privacy switches, how voice calls
 * are answered, feedback, profile edits, the official accounts' cards and the account switch
 * reports, a user's black list (the users he blocked, kept under "social.blacklist") and the
 * report that the sex-setting reminder was shown to him (counted under "settings.sex_remind").
 * Per-user values live in {@link Accounts.User#extra}, the settings under keys starting "settings.".
 */
public class SettingsEndpoints implements BackendModule {
    public static final int NICKNAME_TAKEN = 4001;
    public static final int TEXT_TOO_LONG = 4002;
    public static final int USER_UNKNOWN = 4003;

    /** The per-event switches of the message-notification settings, as the app names them. */
    static final String[] MSG_EVENTS = {"recommend", "mprivate", "friend", "follow", "like", "reply", "gift",
            "chatroom", "xms", "activity"};
    /** The privacy switches (1 shown, 2 hidden, 3 not offered). */
    static final String[] PRIVACY_KEYS = {"is_show_chatroom", "is_show_distance", "is_show_near", "is_show_shb",
            "is_show_personal_rec_user", "is_show_give_list_not"};

    /** Accounts the company runs (customer service): id to nickname. */
    private final Map<Long, String> officialAccounts = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** The app's system configuration ("/config/sys"), as the admin sets it. */
    private final Map<String, Object> sysConfig = new LinkedHashMap<>();
    /** The accounts the app reported leaving for another saved account, oldest first. */
    private final List<Long> switches = new ArrayList<>();

    public SettingsEndpoints() {
        officialAccounts.put(1992031L, "官方客服");
        sysConfig.put("feedback_greeting", "您好，这里是官方客服，请问有什么可以帮您？");
    }

    @Override
    public void register(Routes routes) {
        routes.on("/settings/notify/switch", this::notifySwitch);
        routes.on("/settings/msg", call -> msgSettings(call.requireUser()));
        routes.on("/settings/msg/update", this::updateMsgSettings);
        routes.on("/settings/privacy", this::privacy);
        routes.on("/settings/privacy/update", this::updatePrivacy);
        routes.on("/settings/privacy/room", call -> toggleHidden(call, "settings.room_hidden"));
        routes.on("/settings/privacy/rank", call -> toggleHidden(call, "settings.rank_hidden"));
        routes.on("/settings/voicecall", call -> voiceCall(call.requireUser()));
        routes.on("/settings/voicecall/update", this::updateVoiceCall);
        routes.on("/feedback/submit", this::feedback);
        routes.on("/profile/info", this::profileInfo);
        routes.on("/profile/update", this::updateProfile);
        routes.on("/profile/gender", this::updateGender);
        routes.on("/account/switch", this::accountSwitch);
        routes.on("/config/sys", call -> sysConfig());
        routes.on("/friend/blacklist", this::blacklist);
        routes.on("/profile/sex/remind", this::sexRemind);
    }

    // ---- admin side, for tests ----

    /** The feedback sent so far (user_id, content, contact, images, feed_from), oldest first. */
    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The ids of the accounts the app reported leaving for another one, oldest first. */
    public synchronized List<Long> switches() {
        return new ArrayList<>(switches);
    }

    /** Sets an entry of the system configuration (SysConfigEntity's JSON name). */
    public synchronized void setSysConfig(String key, Object value) {
        sysConfig.put(key, value);
    }

    private synchronized Object sysConfig() {
        return new LinkedHashMap<>(sysConfig);
    }

    /** The stored value of a user's setting (key without the "settings." prefix), or null. */
    public static Object setting(Accounts.User user, String key) {
        synchronized (user) {
            return user.extra.get("settings." + key);
        }
    }

    // ---- switches ----

    private Object notifySwitch(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int open = flag(call, "open");
        synchronized (me) {
            me.extra.put("settings.notify_open", open);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("open", open);
        return r;
    }

    private static int flag(Call call, String name) throws ApiError {
        String v = call.require(name);
        if (v.equals("1") || v.equalsIgnoreCase("true")) return 1;
        if (v.equals("0") || v.equalsIgnoreCase("false")) return 0;
        throw new ApiError(Call.BAD_PARAM, "参数错误 " + name);
    }

    private static int intOf(Object v, int fallback) {
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    /** {mute, events: {recommend, mprivate, ...}}: 1 is off, 0 on (never set: 0). */
    private Object msgSettings(Accounts.User me) {
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, Object> events = new LinkedHashMap<>();
        synchronized (me) {
            r.put("mute", intOf(me.extra.get("settings.msg.mute"), 0));
            for (String e : MSG_EVENTS) {
                events.put(e, intOf(me.extra.get("settings.msg." + e), 0));
            }
        }
        r.put("events", events);
        return r;
    }

    private Object updateMsgSettings(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Map<String, Integer> values = new LinkedHashMap<>();
        values.put("mute", switchValue(call, "mute"));
        for (String e : MSG_EVENTS) {
            values.put(e, switchValue(call, e));
        }
        synchronized (me) {
            for (Map.Entry<String, Integer> v : values.entrySet()) {
                me.extra.put("settings.msg." + v.getKey(), v.getValue());
            }
        }
        return msgSettings(me);
    }

    /** A 0/1 switch value that must come with the request. */
    private static int switchValue(Call call, String name) throws ApiError {
        int v = call.paramInt(name, -1);
        if (call.param(name) == null || (v != 0 && v != 1)) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 " + name);
        }
        return v;
    }

    /** The privacy switches of user_id (the caller's own only). */
    private Object privacy(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long of = call.paramLong("user_id", me.id);
        if (of != me.id) {
            throw new ApiError(Call.BAD_PARAM, "只能查看自己的隐私设置");
        }
        return privacyOf(me);
    }

    private static Map<String, Object> privacyOf(Accounts.User me) {
        Map<String, Object> r = new LinkedHashMap<>();
        synchronized (me) {
            for (String k : PRIVACY_KEYS) {
                r.put(k, intOf(me.extra.get("settings.privacy." + k), 2));
            }
        }
        return r;
    }

    private Object updatePrivacy(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Map<String, Integer> values = new LinkedHashMap<>();
        for (String k : PRIVACY_KEYS) {
            if (call.param(k) == null) continue;
            int v = call.paramInt(k, 0);
            if (v < 1 || v > 3) {
                throw new ApiError(Call.BAD_PARAM, "参数错误 " + k);
            }
            values.put(k, v);
        }
        synchronized (me) {
            for (Map.Entry<String, Integer> v : values.entrySet()) {
                // a switch the user is not offered (3) stays so
                if (intOf(me.extra.get("settings.privacy." + v.getKey()), 2) != 3) {
                    me.extra.put("settings.privacy." + v.getKey(), v.getValue());
                }
            }
        }
        return privacyOf(me);
    }

    /** Flips the user's "hidden in rooms" / "hidden in ranks" privilege; answers {current}. */
    private Object toggleHidden(Call call, String key) throws ApiError {
        Accounts.User me = call.requireUser();
        boolean hidden;
        synchronized (me) {
            hidden = !Boolean.TRUE.equals(me.extra.get(key));
            me.extra.put(key, hidden);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("current", hidden);
        return r;
    }

    /** {call_type}: 0, 1 or 2 (never set: 0). */
    private Object voiceCall(Accounts.User me) {
        Map<String, Object> r = new LinkedHashMap<>();
        synchronized (me) {
            r.put("call_type", intOf(me.extra.get("settings.call_type"), 0));
        }
        return r;
    }

    private Object updateVoiceCall(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int type = call.paramInt("call_type", -1);
        if (type < 0 || type > 2) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 call_type");
        }
        synchronized (me) {
            me.extra.put("settings.call_type", type);
        }
        return voiceCall(me);
    }

    // ---- feedback ----

    private Object feedback(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String content = call.require("content");
        if (content.length() < 10 || content.length() > 200) {
            throw new ApiError(TEXT_TOO_LONG, "反馈内容为10-200字");
        }
        List<String> images = new ArrayList<>();
        String raw = call.param("images", "");
        if (!raw.isEmpty()) {
            try {
                JsonArray array = JsonParser.parseString(raw).getAsJsonArray();
                for (JsonElement e : array) images.add(e.getAsString());
            } catch (RuntimeException e) {
                throw new ApiError(Call.BAD_PARAM, "参数错误 images");
            }
        }
        if (images.size() > 4) {
            throw new ApiError(Call.BAD_PARAM, "最多上传4张图片");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("user_id", me.id);
        f.put("content", content);
        f.put("contact", call.param("contact", ""));
        f.put("images", images);
        f.put("feed_from", call.param("feed_from", ""));
        synchronized (this) {
            feedbacks.add(f);
        }
        call.server().log("feedback from user " + me.id + ": " + content);
        return new BackendServer.Reply(null, "反馈成功");
    }

    // ---- profile ----

    /** The user as the app's UserInfoBean reads it, with the fields the profile screens edit. */
    static Map<String, Object> profileOf(Accounts.User u) {
        Map<String, Object> m = LoginEndpoints.userInfo(u);
        synchronized (u) {
            m.put("signature", u.extra.getOrDefault("settings.signature", ""));
            m.put("birthday2", u.extra.getOrDefault("settings.birthday2", ""));
            m.put("position", u.extra.getOrDefault("settings.position", ""));
            Object avatars = u.extra.get("settings.avatars");
            m.put("avatars", avatars == null ? new ArrayList<String>() : new ArrayList<>((List<?>) avatars));
        }
        return m;
    }

    /** {userinfo} of user_id (default: the caller): an account or an official account. */
    private Object profileInfo(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long id = call.paramLong("user_id", me.id);
        Map<String, Object> info;
        Accounts.User u = call.server().accounts().byId(id);
        if (u != null) {
            info = profileOf(u);
        } else {
            String name;
            synchronized (this) {
                name = officialAccounts.get(id);
            }
            if (name == null) {
                throw new ApiError(USER_UNKNOWN, "用户不存在");
            }
            info = new LinkedHashMap<>();
            info.put("user_id", String.valueOf(id));
            info.put("username", name);
            info.put("gouhao", String.valueOf(id));
            info.put("avatar", "");
            info.put("update_time", "0");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userinfo", info);
        return r;
    }

    /**
     * Saves the profile fields sent (username, gender, birthday2, position, signature, avatar,
     * avatars: a JSON array) and answers the user.
     */
    private Object updateProfile(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String username = call.param("username");
        if (username != null) {
            username = username.trim();
            if (username.isEmpty() || username.length() > 10) {
                throw new ApiError(TEXT_TOO_LONG, "昵称为1-10个字");
            }
            for (Accounts.User other : call.server().accounts().all()) {
                if (other != me && username.equals(other.nickname)) {
                    throw new ApiError(NICKNAME_TAKEN, "该昵称已被使用，请换一个");
                }
            }
        }
        String gender = call.param("gender");
        if (gender != null && !gender.equals("1") && !gender.equals("2")) {
            throw new ApiError(Call.BAD_PARAM, "请选择性别");
        }
        String signature = call.param("signature");
        if (signature != null && signature.length() > 20) {
            throw new ApiError(TEXT_TOO_LONG, "签名最多20个字");
        }
        String birthday = call.param("birthday2");
        if (birthday != null && !birthday.isEmpty()) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                if (f.parse(birthday).after(new Date())) {
                    throw new ApiError(Call.BAD_PARAM, "生日不能晚于今天");
                }
            } catch (ParseException e) {
                throw new ApiError(Call.BAD_PARAM, "生日格式错误");
            }
        }
        List<String> avatars = null;
        String rawAvatars = call.param("avatars");
        if (rawAvatars != null) {
            avatars = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(rawAvatars.isEmpty() ? "[]" : rawAvatars).getAsJsonArray()) {
                    avatars.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                throw new ApiError(Call.BAD_PARAM, "参数错误 avatars");
            }
            if (avatars.size() > 8) {
                throw new ApiError(Call.BAD_PARAM, "最多上传8张照片");
            }
        }
        synchronized (me) {
            if (username != null) me.nickname = username;
            if (gender != null) me.sex = Integer.parseInt(gender);
            if (signature != null) me.extra.put("settings.signature", signature);
            if (birthday != null) me.extra.put("settings.birthday2", birthday);
            String position = call.param("position");
            if (position != null) me.extra.put("settings.position", position);
            String avatar = call.param("avatar");
            if (avatar != null && !avatar.isEmpty()) me.avatar = avatar;
            if (avatars != null) me.extra.put("settings.avatars", avatars);
        }
        return profileOf(me);
    }

    /** Sets the gender (1 male, 2 female); answers {user}. */
    private Object updateGender(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        int gender = call.paramInt("gender", 0);
        if (gender != 1 && gender != 2) {
            throw new ApiError(Call.BAD_PARAM, "请选择性别");
        }
        synchronized (me) {
            me.sex = gender;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("user", profileOf(me));
        return r;
    }

    // ---- accounts ----

    /**
     * The app is about to leave an account for another saved one: the account of the login token
     * sent as "token" with its id "uid" (or, without them, the caller's). A token that does not
     * belong to uid is refused.
     */
    private Object accountSwitch(Call call) throws ApiError {
        Accounts.User from;
        if (call.param("token") != null) {
            from = call.server().accounts().byToken(call.param("token"));
            if (from == null || from.id != call.paramLong("uid", -1)) {
                throw new ApiError(Call.NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
        } else {
            from = call.requireUser();
        }
        synchronized (this) {
            switches.add(from.id);
        }
        return null;
    }

    /** user blocks other, as he would from other's page. */
    public static void block(Accounts.User user, Accounts.User other) {
        synchronized (user) {
            blocked(user).add(other.id);
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> blocked(Accounts.User user) {
        Object set = user.extra.get("social.blacklist");
        if (set == null) {
            set = new LinkedHashSet<Long>();
            user.extra.put("social.blacklist", set);
        }
        return (Set<Long>) set;
    }

    /** [{user_id, username, gender, avatar, gouhao, update_time}] of the users the caller blocked. */
    private Object blacklist(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        List<Long> ids;
        synchronized (me) {
            ids = new ArrayList<>(blocked(me));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : ids) {
            Accounts.User u = call.server().accounts().byId(id);
            if (u == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (u) {
                m.put("user_id", String.valueOf(u.id));
                m.put("username", u.nickname);
                m.put("gender", u.sex);
                m.put("avatar", u.avatar);
                m.put("gouhao", String.valueOf(u.id));
                m.put("update_time", String.valueOf(u.createdAt));
            }
            list.add(m);
        }
        return list;
    }

    private Object sexRemind(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        synchronized (me) {
            Object n = me.extra.get("settings.sex_remind");
            me.extra.put("settings.sex_remind", n instanceof Number ? ((Number) n).intValue() + 1 : 1);
        }
        return null;
    }
}
