/*
 * Serves the app's login and account requests from in-memory state. register maps each request
 * path to a handler, and the handlers share the maps and lists held in fields, which are read and
 * written mostly under a lock on this module. Login codes are kept per normalized phone number
 * with an expiry and are written to the server log instead of being sent. A phone that has asked
 * for FREE_SENDS codes within FREE_WINDOW_MS must also present an unused captcha ticket beginning
 * with cv. Logins by code, password or carrier token, and password resets, all end in login, which
 * issues a token through Accounts and returns the profile built by userInfo. The public setters
 * and readers (splash, app config, gift materials, push clicks, stats, room events) set what the
 * server hands out and read back what the app reported; pictures and uploads are published through
 * BackendServer.publish, and its return value is what the app receives.
 */
package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: login (SMS login codes, login by code,
 * password or carrier token, new-account profile, logout, splash and app config, push click
 * reports, country calling codes).
 */
public class LoginEndpoints implements BackendModule {
    public static final int CODE_WRONG = 2001;
    public static final int CODE_EXPIRED = 2002;
    public static final int PHONE_UNKNOWN = 2003;
    public static final int NO_PASSWORD = 2004;
    public static final int PASSWORD_WRONG = 2005;
    public static final int NICKNAME_TAKEN = 2006;
    public static final int CARRIER_TOKEN_BAD = 2007;
    public static final int PHONE_BAD = 2008;
    public static final int NEED_VERIFY = 2009;
    public static final int PHONE_TAKEN = 2011;
    /** Codes a phone may ask for in FREE_WINDOW_MS before the server wants a captcha ticket. */
    static final int FREE_SENDS = 3;
    static final long FREE_WINDOW_MS = 10 * 60 * 1000L;
    /** A code is good for five minutes and for one login. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, long[]> codes = new HashMap<>();
    private final Map<String, List<Long>> sends = new HashMap<>();
    private final java.util.Set<String> usedTickets = new java.util.HashSet<>();
    private final List<Map<String, Object>> pushClicks = new ArrayList<>();
    private Map<String, Object> splash;
    private final Map<String, Object> appConfig = new LinkedHashMap<>();
    private final Map<Integer, Integer> stats = new HashMap<>();
    private final List<Map<String, Object>> roomEvents = new ArrayList<>();
    private int giftVersion;
    private final List<String> giftMaterials = new ArrayList<>();
    private int uploads;

    @Override
    public void register(Routes routes) {
        routes.on("/user/sms/send", this::sendCode);
        routes.on("/user/login/code", this::loginByCode);
        routes.on("/user/login/password", this::loginByPassword);
        routes.on("/user/login/onekey", this::loginByCarrier);
        routes.on("/user/phone/check", this::checkPhone);
        routes.on("/user/sms/check", this::checkCode);
        routes.on("/user/phone/bindcheck", this::bindCheck);
        routes.on("/user/phone/bind", this::bindPhone);
        routes.on("/user/third/check", this::thirdCheck);
        routes.on("/recommend/topics", call -> topics());
        routes.on("/recommend/topic/select", this::selectTopic);
        routes.on("/recommend/focus", this::focusList);
        routes.on("/recommend/focus/commit", this::commitFocus);
        routes.on("/user/password/reset", this::resetPassword);
        routes.on("/user/password/change", this::changePassword);
        routes.on("/user/profile/complete", this::completeProfile);
        routes.on("/user/info", call -> userInfo(call.requireUser()));
        routes.on("/user/info/update", this::updateInfo);
        routes.on("/user/logout", this::logout);
        routes.on("/config/splash", this::splash);
        routes.on("/config/app", call -> new LinkedHashMap<>(appConfig));
        routes.on("/push/click", this::pushClick);
        routes.on("/user/countries", call -> countries());
        routes.on("/file/upload", this::upload);
        routes.on("/stat/report", this::stat);
        routes.on("/stat/room", this::roomStat);
        routes.on("/config/gift", call -> giftConfig());
    }

    /** The agreement pages (the app opens them under its H5 address: h5/agreement/ID). */
    @Override
    public void started(BackendServer server) {
        String[][] pages = {
                {"user", "用户协议", "欢迎使用本应用。注册和使用即表示您同意遵守本协议的全部条款。"},
                {"privacy", "隐私协议", "我们仅为提供服务收集必要的信息，并按本政策保护您的个人信息。"},
                {"info_list", "个人信息收集清单", "手机号：用于注册和登录；设备标识：用于安全风控。"},
        };
        for (String[] p : pages) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[1]
                    + "</title></head><body><h1>" + p[1] + "</h1><p>" + p[2] + "</p></body></html>";
            server.publish("/h5/agreement/" + p[0], html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }

    /**
     * Sets the splash ad the server hands out, as its admin would: the picture (served by the
     * server), the page a tap opens and how many seconds it shows.
     */
    public synchronized void setSplash(BackendServer server, long id, byte[] picture, String url, int seconds) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", String.valueOf(id));
        s.put("pic", server.publish("/static/splash/" + id + ".png", picture, "image/png"));
        s.put("title", "splash " + id);
        s.put("url", url);
        s.put("show_time", seconds);
        splash = s;
    }

    public synchronized void clearSplash() {
        splash = null;
    }

    /** Sets one value of the app config the server hands out, as its admin would. */
    public synchronized void setAppConfig(String key, Object value) {
        appConfig.put(key, value);
    }

    /** Publishes a new set of gift materials (their bytes, served by the server), as its admin would. */
    public synchronized void setGiftMaterials(BackendServer server, List<byte[]> materials) {
        giftVersion++;
        giftMaterials.clear();
        for (int i = 0; i < materials.size(); i++) {
            giftMaterials.add(server.publish("/static/gift/" + giftVersion + "/" + i + ".png", materials.get(i), "image/png"));
        }
    }

    public synchronized List<Map<String, Object>> roomEvents() {
        return new ArrayList<>(roomEvents);
    }

    /** How often each numbered app event was reported. */
    public synchronized int statCount(int event) {
        return stats.getOrDefault(event, 0);
    }

    public synchronized List<Map<String, Object>> pushClicks() {
        return new ArrayList<>(pushClicks);
    }

    static String normalize(String phone) throws ApiError {
        String p = phone == null ? "" : phone.replace(" ", "").replace("-", "");
        if (!p.startsWith("+")) p = "+86" + p;
        if (!p.matches("\\+\\d{1,4}\\d{5,15}")) {
            throw new ApiError(PHONE_BAD, "手机号格式不正确");
        }
        return p;
    }

    private Object sendCode(Call call) throws ApiError {
        String phone = normalize(call.require("phone"));
        String ticket = call.param("verify_token", "");
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (this) {
            long now = System.currentTimeMillis();
            List<Long> recent = sends.computeIfAbsent(phone, k -> new ArrayList<>());
            recent.removeIf(t -> now - t > FREE_WINDOW_MS);
            if (recent.size() >= FREE_SENDS) {
                // the captcha service's ticket (see com.beldazo.captcha.CaptchaSdk), good once
                if (!ticket.startsWith("cv.") || !usedTickets.add(ticket)) {
                    throw new ApiError(NEED_VERIFY, "操作太频繁，请先完成安全验证");
                }
            }
            recent.add(now);
            codes.put(phone, new long[]{Long.parseLong(code), System.currentTimeMillis() + CODE_LIFETIME_MS});
        }
        call.server().log("SMS to " + phone + ": 您的登录验证码是 " + code + "，5分钟内有效");
        return new BackendServer.Reply(null, "验证码已发送");
    }

    private Object loginByCode(Call call) throws ApiError {
        String phone = normalize(call.require("phone"));
        verifyCode(phone, call.require("code"), true);
        return login(call, call.server().accounts().create(phone));
    }

    /** The code sent to phone, checked; consume: it can not be used again. */
    private void verifyCode(String phone, String code, boolean consume) throws ApiError {
        long[] sent;
        synchronized (this) {
            sent = codes.get(phone);
            if (sent == null || code == null || !code.matches("\\d{1,9}") || Long.parseLong(code) != sent[0]) {
                throw new ApiError(CODE_WRONG, "验证码错误，请重新输入");
            }
            if (consume) {
                codes.remove(phone);
            }
        }
        if (System.currentTimeMillis() > sent[1]) {
            throw new ApiError(CODE_EXPIRED, "验证码已过期，请重新获取");
        }
    }

    private Object checkCode(Call call) throws ApiError {
        verifyCode(normalize(call.require("phone")), call.require("code"), false);
        return null;
    }

    /**
     * Who a number belongs to, for binding it: use_type 0 free; 1 an account the caller can log in
     * to (not logged in); 4 another account (logged in); the caller's own: 1.
     */
    private Object bindCheck(Call call) throws ApiError {
        String phone = normalize(call.require("phone"));
        Accounts.User owner = call.server().accounts().byPhone(phone);
        Map<String, Object> r = new LinkedHashMap<>();
        if (owner == null) {
            r.put("use_type", "0");
        } else if (call.user() == null || call.user() == owner) {
            r.put("use_type", "1");
            r.put("bind_user_id", String.valueOf(owner.id));
            r.put("bind_user_username", owner.nickname);
            r.put("bind_user_unique_phone", owner.phone.startsWith("+86") ? owner.phone.substring(3) : owner.phone);
        } else {
            r.put("use_type", "4");
            r.put("register_user_username", owner.nickname);
            r.put("register_user_unique_phone", owner.phone);
        }
        return r;
    }

    /** Binds a number (checked with its SMS code) to the logged-in user, or to user_id. */
    private Object bindPhone(Call call) throws ApiError {
        Accounts.User user = call.user();
        if (user == null) {
            user = call.server().accounts().byId(call.paramLong("user_id", 0));
        }
        if (user == null) {
            throw new ApiError(Call.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        String phone = normalize(call.require("phone"));
        verifyCode(phone, call.require("code"), true);
        if (!call.server().accounts().changePhone(user, phone)) {
            throw new ApiError(PHONE_TAKEN, "该手机号已绑定其他账号");
        }
        return null;
    }

    /**
     * Which account a third-party login (type, its profile) belongs to. Accounts here are made by
     * phone only, so none has one: use_type 0.
     */
    private Object thirdCheck(Call call) throws ApiError {
        call.require("type");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("use_type", "0");
        return r;
    }

    private static final String[][] TOPICS = {
            {"1", "王者荣耀"}, {"2", "和平精英"}, {"3", "英雄联盟"}, {"4", "语音交友"}, {"5", "唱歌听歌"},
    };

    /** The topics a new user may pick. */
    private Object topics() {
        List<Map<String, Object>> theme = new ArrayList<>();
        for (String[] t : TOPICS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tid", Integer.parseInt(t[0]));
            m.put("name", t[1]);
            m.put("url", "");
            theme.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("theme", theme);
        return r;
    }

    /** The user's topic; answers the app link of the topic's page. */
    private Object selectTopic(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        String tid = call.require("tid");
        boolean known = false;
        for (String[] t : TOPICS) known |= t[0].equals(tid);
        if (!known) throw new ApiError(Call.BAD_PARAM, "话题不存在");
        user.extra.put("topic", tid);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("schema", "evmebex://topic?tid=" + tid);
        return r;
    }

    /** Other users with a completed profile, as one group to follow. */
    private Object focusList(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Accounts.User u : call.server().accounts().all()) {
            if (u == me || !u.profileDone) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(u.id));
            m.put("name", u.nickname);
            m.put("avatar", u.avatar);
            items.add(m);
            if (items.size() == 9) break;
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        if (!items.isEmpty()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("title", "推荐关注");
            g.put("type", "comm_params");
            g.put("list", items);
            groups.add(g);
        }
        return groups;
    }

    /** Follows the picked users (their ids in god_params / room_params / comm_params). */
    @SuppressWarnings("unchecked")
    private Object commitFocus(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        List<String> follows = (List<String>) me.extra.computeIfAbsent("follows", k -> new ArrayList<String>());
        for (String key : new String[]{"god_params", "room_params", "comm_params"}) {
            for (String id : call.param(key, "").split(",")) {
                if (!id.trim().isEmpty() && !follows.contains(id.trim())) follows.add(id.trim());
            }
        }
        return null;
    }

    private static String checkNewPassword(Call call) throws ApiError {
        String password = call.require("password");
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError(Call.BAD_PARAM, "密码长度为6-20位");
        }
        return password;
    }

    /** A forgotten password replaced with the SMS code; the answer logs the user in. */
    private Object resetPassword(Call call) throws ApiError {
        String phone = normalize(call.require("phone"));
        String password = checkNewPassword(call);
        Accounts.User user = call.server().accounts().byPhone(phone);
        if (user == null) {
            throw new ApiError(PHONE_UNKNOWN, "该手机号未注册，请使用验证码登录");
        }
        verifyCode(phone, call.require("code"), true);
        call.server().accounts().setPassword(user, password);
        return login(call, user);
    }

    /** The logged-in user's password set (none yet) or changed (the old one must match). */
    private Object changePassword(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        String password = checkNewPassword(call);
        if (user.passwordHash != null && !call.server().accounts().checkPassword(user, call.param("old_password"))) {
            throw new ApiError(PASSWORD_WRONG, "原密码错误");
        }
        call.server().accounts().setPassword(user, password);
        return null;
    }

    private Object loginByPassword(Call call) throws ApiError {
        String phone = normalize(call.param("area_code", "+86") + call.require("phone"));
        String password = call.require("password");
        Accounts accounts = call.server().accounts();
        Accounts.User user = accounts.byPhone(phone);
        if (user == null) {
            throw new ApiError(PHONE_UNKNOWN, "该手机号未注册，请使用验证码登录");
        }
        if (user.passwordHash == null) {
            throw new ApiError(NO_PASSWORD, "当前手机号未设置密码、请使用验证码登陆");
        }
        if (!accounts.checkPassword(user, password)) {
            throw new ApiError(PASSWORD_WRONG, "密码错误，请重新输入");
        }
        return login(call, user);
    }

    private Object loginByCarrier(Call call) throws ApiError {
        String token = call.require("token");
        String phone;
        try {
            // the carrier's token for the number (see com.beldazo.carrier.CarrierAuth)
            if (!token.startsWith("ck.")) throw new IllegalArgumentException();
            phone = new String(Base64.getUrlDecoder().decode(token.substring(3)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(CARRIER_TOKEN_BAD, "一键登录失败，请使用其他方式登录");
        }
        return login(call, call.server().accounts().create(normalize(phone)));
    }

    private Object checkPhone(Call call) throws ApiError {
        String phone = normalize(call.require("phone"));
        Accounts.User user = call.server().accounts().byPhone(phone);
        Map<String, Object> r = new LinkedHashMap<>();
        // 1: the number has a password; 0: it has none (or no account yet)
        r.put("use_type", user != null && user.passwordHash != null ? "1" : "0");
        r.put("is_register", user != null ? 1 : 0);
        return r;
    }

    private Object completeProfile(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        String nickname = call.require("nickname");
        int sex = call.paramInt("sex", 0);
        if (sex != 1 && sex != 2) {
            throw new ApiError(Call.BAD_PARAM, "请选择性别");
        }
        for (Accounts.User other : call.server().accounts().all()) {
            if (other != user && nickname.equals(other.nickname)) {
                throw new ApiError(NICKNAME_TAKEN, "该昵称已被使用，请换一个");
            }
        }
        synchronized (user) {
            user.nickname = nickname;
            user.sex = sex;
            user.avatar = call.param("avatar", user.avatar);
            user.profileDone = true;
        }
        return userInfo(user);
    }

    /** Ends the login of the token sent as "token" (the app clears its session at once). */
    /** One field of the logged-in user's profile (type 1 nickname, 2 avatar, 3 sex, 4 signature, 5 area). */
    private Object updateInfo(Call call) throws ApiError {
        Accounts.User user = call.requireUser();
        String type = call.require("type");
        synchronized (user) {
            switch (type) {
                case "1":
                    String name = call.require("username");
                    for (Accounts.User other : call.server().accounts().all()) {
                        if (other != user && name.equals(other.nickname)) {
                            throw new ApiError(NICKNAME_TAKEN, "该昵称已被使用，请换一个");
                        }
                    }
                    user.nickname = name;
                    break;
                case "2":
                    user.avatar = call.require("avatar");
                    break;
                case "3":
                    int sex = call.paramInt("gender", 0);
                    if (sex != 1 && sex != 2) throw new ApiError(Call.BAD_PARAM, "请选择性别");
                    user.sex = sex;
                    break;
                case "4":
                    user.extra.put("signature", call.param("signature", ""));
                    break;
                case "5":
                    user.extra.put("position", call.param("position", ""));
                    break;
                default:
                    throw new ApiError(Call.BAD_PARAM, "参数错误 type");
            }
        }
        return userInfo(user);
    }

    private Object logout(Call call) throws ApiError {
        String token = call.require("token");
        if (call.server().accounts().byToken(token) == null) {
            throw new ApiError(Call.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        call.server().accounts().revoke(token);
        return null;
    }

    private synchronized Object splash(Call call) {
        if (splash == null) return null;
        Map<String, Object> s = new LinkedHashMap<>(splash);
        // the picture is served in the size the screen asks for
        String pic = (String) s.get("pic");
        if (pic != null && !pic.isEmpty()) {
            s.put("pic", pic + (pic.contains("?") ? "&" : "?") + "w=" + call.param("width", "0")
                    + "&h=" + call.param("height", "0"));
        }
        return s;
    }

    private Object pushClick(Call call) throws ApiError {
        Map<String, Object> click = new LinkedHashMap<>();
        click.put("uuid", call.require("uuid"));
        click.put("user_id", call.param("user_id"));
        synchronized (this) {
            pushClicks.add(click);
        }
        return null;
    }

    /** Stores an uploaded file ("file") and answers the URL it is served at. */
    private Object upload(Call call) throws ApiError {
        call.requireUser();
        Call.Upload file = call.upload("file");
        if (file == null || file.content.length == 0) {
            throw new ApiError(Call.BAD_PARAM, "上传的文件为空");
        }
        String name = file.filename == null ? "" : file.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        int n;
        synchronized (this) {
            n = ++uploads;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("url", call.server().publish("/static/upload/" + n + ext, file.content, file.contentType));
        return r;
    }

    private Object stat(Call call) throws ApiError {
        int event = call.paramInt("event", 0);
        synchronized (this) {
            stats.merge(event, 1, Integer::sum);
        }
        return null;
    }

    private Object roomStat(Call call) throws ApiError {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", call.paramInt("event", 0));
        e.put("room_id", call.require("room_id"));
        e.put("user_id", call.user() == null ? null : call.user().id);
        synchronized (this) {
            roomEvents.add(e);
        }
        return null;
    }

    private synchronized Object giftConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", String.valueOf(giftVersion));
        m.put("materials", new ArrayList<>(giftMaterials));
        return m;
    }

    private Object login(Call call, Accounts.User user) {
        String token = call.server().accounts().issueToken(user);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("first", user.profileDone ? "0" : "1");
        r.put("token", token);
        r.put("access_token", token);
        r.put("use_type", user.passwordHash != null ? "1" : "0");
        r.put("is_show_auth_page", user.profileDone ? 0 : 1);
        r.put("is_show_skip_button", 0);
        r.put("userinfo", userInfo(user));
        call.server().log("login user " + user.id + " (" + user.phone + ")");
        return r;
    }

    /** The user as the app's UserInfoBean reads it. */
    static Map<String, Object> userInfo(Accounts.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(u.id));
        m.put("username", u.nickname);
        m.put("avatar", u.avatar);
        m.put("gender", u.sex);
        String phone = u.phone;
        m.put("phone", phone);
        // the bare number, as the app masks and compares it (as bind_user_unique_phone)
        m.put("unique_phone", phone.startsWith("+86") ? phone.substring(3) : phone);
        m.put("gouhao", String.valueOf(u.id));
        m.put("update_time", String.valueOf(u.createdAt));
        if (u.extra.containsKey("signature")) m.put("signature", u.extra.get("signature"));
        if (u.extra.containsKey("position")) m.put("position", u.extra.get("position"));
        return m;
    }

    private static List<Map<String, Object>> countries() {
        String[][] table = {
                {"China", "86"}, {"Hong Kong", "852"}, {"Macao", "853"}, {"Taiwan", "886"},
                {"United States", "1"}, {"Canada", "1"}, {"United Kingdom", "44"}, {"Japan", "81"},
                {"Korea", "82"}, {"Singapore", "65"}, {"Malaysia", "60"}, {"Australia", "61"},
                {"Germany", "49"}, {"France", "33"}, {"Thailand", "66"}, {"Vietnam", "84"},
        };
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] row : table) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", row[0]);
            m.put("code", row[1]);
            list.add(m);
        }
        return list;
    }
}
