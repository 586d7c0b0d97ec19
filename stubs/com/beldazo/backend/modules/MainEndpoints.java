package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: the main screen: the state of the game
 * the user was playing when the app went away (/game/status) and leaving it (/game/quit,
 * /stare/quit), a finished poker board's result (/poker/result) and the name a conversation shows
 * for a user (/user/remark). The rooms keep the running game in the user's "game_key" and
 * "game_info" (type, model, count), finished boards in "poker_result:" + board id, and a user's
 * remark of another user in "remark:" + user id.
 */
public class MainEndpoints implements BackendModule {
    public static final int NO_SUCH_BOARD = 3201;
    public static final int NO_SUCH_USER = 3202;

    @Override
    public void register(Routes routes) {
        routes.on("/game/status", this::gameStatus);
        routes.on("/game/quit", call -> quit(call, "key"));
        routes.on("/stare/quit", call -> quit(call, "game_key"));
        routes.on("/poker/result", this::pokerResult);
        routes.on("/user/remark", this::remark);
    }

    /** The game's state as JSON text: over unless it is the user's running game. */
    private Object gameStatus(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long key = call.paramLong("key", 0);
        StringBuilder sb = new StringBuilder();
        synchronized (me) {
            Object running = me.extra.get("game_key");
            boolean over = key <= 0 || running == null || !String.valueOf(key).equals(String.valueOf(running));
            sb.append("{\"isGameOver\":").append(over);
            if (!over) {
                Object info = me.extra.get("game_info");
                int type = 0, model = 0, count = 0;
                if (info instanceof Map) {
                    Map<?, ?> m = (Map<?, ?>) info;
                    type = num(m.get("game_type"));
                    model = num(m.get("game_model"));
                    count = num(m.get("count"));
                }
                sb.append(",\"needReconnect\":true,\"ygb\":0,\"game_info\":{\"game_type\":").append(type)
                        .append(",\"game_model\":").append(model).append(",\"count\":").append(count).append('}');
            }
            sb.append('}');
        }
        return sb.toString();
    }

    private Object quit(Call call, String keyParam) throws ApiError {
        Accounts.User me = call.requireUser();
        long key = call.paramLong(keyParam, 0);
        synchronized (me) {
            Object running = me.extra.get("game_key");
            if (running != null && String.valueOf(key).equals(String.valueOf(running))) {
                me.extra.remove("game_key");
                me.extra.remove("game_info");
            }
        }
        return null;
    }

    private Object pokerResult(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String board = call.require("board_uid");
        Object result;
        synchronized (me) {
            result = me.extra.get("poker_result:" + board);
        }
        if (result == null) {
            throw new ApiError(NO_SUCH_BOARD, "牌局不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (result instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) result).entrySet()) {
                out.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        out.put("game_mode", call.paramInt("mode", 0));
        return out;
    }

    /** The user's remark of user_id, else that user's nickname. */
    private Object remark(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long id = call.paramLong("user_id", 0);
        Accounts.User other = call.server().accounts().byId(id);
        if (other == null) {
            throw new ApiError(NO_SUCH_USER, "用户不存在");
        }
        Object remark;
        synchronized (me) {
            remark = me.extra.get("remark:" + id);
        }
        String name = remark == null ? "" : String.valueOf(remark);
        return name.isEmpty() ? other.nickname : name;
    }

    private static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
