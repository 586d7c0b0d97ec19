package com.beldazo.backend.modules;

import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the stare (干瞪眼) game server, a plain one that lets the room screen run: one table
 * per game key (the room) with the players who started or joined it, its round, each player's auto
 * play and microphone, and the scenes it plays. No cards are dealt: a play is taken only for the
 * table's current round (otherwise refused with 102003, as the server does for a stale round) and
 * moves the round on. Every answer is the table as the app reads it (StareBean).
 */
public class StareEndpoints implements BackendModule {
    static final int ERR_ROUND = 102003;
    static final int WAITING = 101010, PLAYED = 301002;

    static final class Table {
        final long key;
        final Set<Long> players = new LinkedHashSet<>();
        final Map<Long, Integer> hosting = new HashMap<>();
        final Map<Long, Integer> microphone = new HashMap<>();
        int round;
        int actCode = WAITING;
        long lastFrom;
        int maxScene = 1;
        int scene = 1;

        Table(long key) {
            this.key = key;
        }
    }

    private final Map<Long, Table> tables = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/stare/start", this::start);
        routes.on("/stare/snapshot", c -> answer(table(c)));
        routes.on("/stare/out_cards", this::outCards);
        routes.on("/stare/hosting", c -> set(c, "hosting"));
        routes.on("/stare/microphone", c -> set(c, "microphone"));
        routes.on("/stare/exit", this::exit);
        routes.on("/stare/extend", this::extend);
        routes.on("/stare/multiple", c -> answer(table(c)));
        routes.on("/stare/next", c -> answer(table(c)));
        routes.on("/stare/debug/action", c -> answer(table(c)));
        routes.on("/stare/debug/pokers", c -> answer(table(c)));
    }

    private synchronized Table table(Call c) throws ApiError {
        c.requireUser();
        long key = c.paramLong("game_key", 0);
        if (key <= 0) throw new ApiError(Call.BAD_PARAM, "game_key missing");
        return tables.computeIfAbsent(key, Table::new);
    }

    private synchronized Object start(Call c) throws ApiError {
        Table t = table(c);
        t.players.add(c.user().id);
        return answer(t);
    }

    private synchronized Object outCards(Call c) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (!t.players.contains(me)) throw new ApiError(Call.BAD_PARAM, "你不在这局游戏中");
        if (c.paramInt("round", -1) != t.round) throw new ApiError(ERR_ROUND, "出牌轮次已过");
        t.round++;
        t.actCode = PLAYED;
        t.lastFrom = me;
        return answer(t);
    }

    private synchronized Object set(Call c, String what) throws ApiError {
        Table t = table(c);
        int type = c.paramInt("type", 0);
        if (type != 1 && type != 2) throw new ApiError(Call.BAD_PARAM, "type must be 1 or 2");
        ("hosting".equals(what) ? t.hosting : t.microphone).put(c.user().id, type);
        return answer(t);
    }

    private synchronized Object exit(Call c) throws ApiError {
        Table t = table(c);
        t.players.remove(c.user().id);
        return answer(t);
    }

    private synchronized Object extend(Call c) throws ApiError {
        Table t = table(c);
        int option = c.paramInt("option", 0);
        if (option <= 0) throw new ApiError(Call.BAD_PARAM, "option missing");
        t.maxScene += option;
        return answer(t);
    }

    private static Object answer(Table t) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("playerCount", Math.max(2, t.players.size()));
        option.put("mode", 1);
        option.put("score", 1);
        option.put("scene", t.maxScene);
        option.put("multiple", 0);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("iD", t.key);
        room.put("oID", t.key);
        room.put("unionId", "stare-" + t.key);
        room.put("pokerCount", 0);
        room.put("currentScene", t.scene);
        room.put("maxScene", t.maxScene);
        room.put("gOption", option);
        List<Map<String, Object>> gamers = new ArrayList<>();
        for (long uid : t.players) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("uid", uid);
            g.put("pokerNum", 0);
            gamers.add(g);
        }
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("actCode", t.actCode);
        action.put("curRound", t.round);
        action.put("preRound", Math.max(0, t.round - 1));
        action.put("deadline", System.currentTimeMillis() + 15_000L);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("gRoom", room);
        bean.put("gamers", gamers);
        bean.put("action", action);
        return bean;
    }
}
