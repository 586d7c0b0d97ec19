package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend: the React Native bridge (what the React Native pages ask the
 * native side to do): create a voice call to a user, light a user's gift wall, a companion's
 * details and room authorities, the resource files of room script games and the script games of
 * a room (select, start, join, betting).
 *
 * <p>A voice call costs {@link #CALL_MIN_BALANCE} at least in the caller's balance (errcode
 * {@link #BALANCE_SHORT} else); the callee is invited over the IM server's stand-in (command 11001, with the
 * channel's token, which VoiceCallEndpoints' signaling then follows); its token is the channel's RTC token, encrypted with the channel
 * id as the app decrypts it. A gift wall send charges the gifts' prices (as GiftEndpoints prices
 * them); a short balance answers code 1200 with the balance and what is lacking.
 */
public class RnBridgeEndpoints implements BackendModule {
    public static final int BALANCE_SHORT = 20003;
    public static final long CALL_MIN_BALANCE = 10;
    /** errcode of a refused request that the app shows as a toast */
    public static final int REFUSED = 1;

    /** The script game of a room. */
    static final class ScriptGame {
        String selected = "";
        String started = "";
        boolean betting;
        final Set<Long> players = new LinkedHashSet<>();
        final Set<Long> bettors = new LinkedHashSet<>();
    }

    private final Map<Long, ScriptGame> scripts = new HashMap<>();
    private long nextCall = 1;

    @Override
    public void register(Routes routes) {
        routes.on("/voice/call/create", this::createCall);
        routes.on("/giftwall/send", this::giftWallSend);
        routes.on("/master/detail", this::masterDetail);
        routes.on("/role/authorities", call -> {
            call.requireUser();
            return java.util.Collections.singletonMap("list", new ArrayList<>());
        });
        routes.on("/script/resource", this::scriptResource);
        routes.on("/chatroom/script/action", this::scriptAction);
    }

    // ---- admin side, for tests ----

    /** The number of gift gid on the user's gift wall. */
    @SuppressWarnings("unchecked")
    public synchronized int wallCount(Accounts.User user, long gid) {
        Object wall = user.extra.get("giftwall");
        return wall instanceof Map ? ((Map<Long, Integer>) wall).getOrDefault(gid, 0) : 0;
    }

    /** The users in the script game of a room. */
    public synchronized Set<Long> scriptPlayers(long roomId) {
        ScriptGame g = scripts.get(roomId);
        return g == null ? new LinkedHashSet<>() : new LinkedHashSet<>(g.players);
    }

    /** Whether the user subscribed to the room (ChatRoomEndpoints keeps the subscribers). */
    public static boolean subscribes(ChatRoomEndpoints.Room room, long userId) {
        return room.subscribers.contains(userId);
    }

    /** Whether the user is on a seat of the room. */
    public static boolean seated(ChatRoomEndpoints.Room room, long userId) {
        return room.seatOf(userId) != null;
    }

    public static long balanceOf(Accounts.User user) {
        Object v = user.extra.get("balance");
        return v instanceof Number ? ((Number) v).longValue() : ChatRoomEndpoints.START_BALANCE;
    }

    // ---- endpoints ----

    private synchronized Object createCall(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Accounts.User invitee = call.server().accounts().byId(call.paramLong("invitee_id", 0));
        if (invitee == null) {
            throw new ApiError(REFUSED, "用户不存在");
        }
        if (invitee.id == me.id) {
            throw new ApiError(REFUSED, "不能和自己语音通话");
        }
        if (balanceOf(me) < CALL_MIN_BALANCE) {
            throw new ApiError(BALANCE_SHORT, "余额不足，请先充值");
        }
        String channel = "call" + me.id + "x" + invitee.id + "n" + (nextCall++);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", String.valueOf(invitee.id));
        user.put("username", invitee.nickname);
        user.put("avatar", invitee.avatar);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channelId", channel);
        m.put("token", encrypt("rtc-" + channel, channel));
        m.put("invitee", user);
        m.put("createTime", System.currentTimeMillis() / 1000L);
        m.put("timeTickInterval", 60);
        m.put("freeTime", 0);
        // the server invites the callee over IM, from the caller
        if (com.beldazo.im.IMServer.get() != null) {
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("channel_id", channel);
            invite.put("inviter_user_id", String.valueOf(me.id));
            invite.put("invitee_user_id", String.valueOf(invitee.id));
            invite.put("token", m.get("token"));
            invite.put("create_time", m.get("createTime"));
            invite.put("time_tick_interval", 60);
            call.server().module(VoiceCallEndpoints.class).started(channel, me.id, invitee.id);
            com.beldazo.im.IMServer.get().client(me.id).sendCallCommand(invitee.id, "11001", new com.google.gson.Gson().toJson(invite));
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private synchronized Object giftWallSend(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Accounts.User to = call.server().accounts().byId(call.paramLong("r_user_id", 0));
        if (to == null) {
            throw new ApiError(REFUSED, "用户不存在");
        }
        Map<Long, Integer> gifts = new LinkedHashMap<>();
        try {
            JsonElement e = JsonParser.parseString(call.require("g_id"));
            for (Map.Entry<String, JsonElement> g : e.getAsJsonObject().entrySet()) {
                gifts.put(Long.parseLong(g.getKey()), g.getValue().getAsInt());
            }
        } catch (RuntimeException e) {
            throw new ApiError(Call.BAD_PARAM, "礼物不对");
        }
        if (gifts.isEmpty()) {
            throw new ApiError(Call.BAD_PARAM, "请选择礼物");
        }
        long cost = 0;
        for (Map.Entry<Long, Integer> g : gifts.entrySet()) {
            cost += GiftEndpoints.priceOf(g.getKey()) * Math.max(0, g.getValue());
        }
        long balance = balanceOf(me);
        Map<String, Object> m = new LinkedHashMap<>();
        if (balance < cost) {
            m.put("code", 1200);
            m.put("toast", "余额不足");
            m.put("balance", balance);
            m.put("lack", cost - balance);
            return m;
        }
        me.extra.put("balance", balance - cost);
        Map<Long, Integer> wall = (Map<Long, Integer>) to.extra.computeIfAbsent("giftwall", k -> new HashMap<Long, Integer>());
        gifts.forEach((gid, n) -> wall.merge(gid, n, Integer::sum));
        long first = gifts.keySet().iterator().next();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mid", String.valueOf(first));
        result.put("g_type", "1");
        result.put("combo", "1");
        result.put("r_user_id", String.valueOf(to.id));
        result.put("r_user_name", to.nickname);
        result.put("s_user_id", String.valueOf(me.id));
        result.put("s_user_name", me.nickname);
        m.put("code", 0);
        m.put("toast", "赠送成功");
        m.put("balance", balance - cost);
        m.put("lack", 0);
        m.put("result", result);
        return m;
    }

    private Object masterDetail(Call call) throws ApiError {
        call.requireUser();
        Accounts.User god = call.server().accounts().byId(call.paramLong("god_id", 0));
        if (god == null) {
            throw new ApiError(REFUSED, "陪玩不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("godId", god.id);
        m.put("godName", god.nickname);
        return m;
    }

    /** A script's resource file, served from this server once asked for. */
    private Object scriptResource(Call call) throws ApiError {
        call.requireUser();
        String scriptId = call.require("script_id");
        String resource = call.require("resource");
        if (!scriptId.matches("[0-9A-Za-z_-]+") || !resource.matches("[0-9A-Za-z_.-]+")) {
            throw new ApiError(Call.BAD_PARAM, "资源不存在");
        }
        byte[] content = ("script " + scriptId + " resource " + resource).getBytes(StandardCharsets.UTF_8);
        String url = call.server().publish("/scripts/" + scriptId + "/" + resource, content, "application/octet-stream");
        return java.util.Collections.singletonMap("url", url);
    }

    /**
     * select (host) picks the script; start (host) starts the selected one; join puts the user in
     * the started script; bet_start opens betting on it; bet_join puts the user among the bettors.
     */
    private synchronized Object scriptAction(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        if (roomId <= 0) {
            throw new ApiError(REFUSED, "不在房间中");
        }
        String scriptId = call.param("script_id", "");
        ScriptGame g = scripts.computeIfAbsent(roomId, k -> new ScriptGame());
        switch (call.require("action")) {
            case "select":
                g.selected = scriptId;
                return null;
            case "start":
                if (!scriptId.equals(g.selected) && !g.selected.isEmpty()) {
                    throw new ApiError(REFUSED, "请先选择这个剧本");
                }
                g.started = scriptId;
                g.players.clear();
                g.bettors.clear();
                g.betting = false;
                g.players.add(me.id);
                return null;
            case "join":
                if (g.started.isEmpty() || !g.started.equals(scriptId)) {
                    throw new ApiError(REFUSED, "剧本还没开始");
                }
                g.players.add(me.id);
                return null;
            case "bet_start":
                if (g.started.isEmpty()) {
                    throw new ApiError(REFUSED, "剧本还没开始");
                }
                g.betting = true;
                return null;
            case "bet_join":
                if (!g.betting) {
                    throw new ApiError(REFUSED, "还没开始下注");
                }
                g.bettors.add(me.id);
                return null;
            default:
                throw new ApiError(Call.BAD_PARAM, "不支持的操作");
        }
    }

    /** AES/ECB/PKCS5 with the SHA-256 (first 16 bytes) of key, Base64: as the app decrypts call tokens. */
    static String encrypt(String plain, String key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] k = new byte[16];
            System.arraycopy(d, 0, k, 0, 16);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
