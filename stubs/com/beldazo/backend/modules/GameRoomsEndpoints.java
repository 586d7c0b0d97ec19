package com.beldazo.backend.modules;

import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's game-room server: the room games' static config (their
 * settings the game screens load when a game room opens) and the landlord poker table's bidding and
 * doubling (who calls or robs the landlord, each player's doubling, passes, shown hands). Kept in
 * memory; each answer is the table after the move.
 *
 * <p>Table phases (the codes the app's tool bar reads): 3001 calling the landlord, 3002 robbing it,
 * 4000 doubling, 5001 playing. A player's first move seats them at the table. A room whose table the
 * landlord game server (PokerEndpoints) dealt plays these moves there.
 */
public class GameRoomsEndpoints implements BackendModule {

    static final int ERR_TURN = 9101;
    static final int CALL = 3001, ROB = 3002, DOUBLE = 4000, PLAY = 5001;
    static final long TURN_MILLIS = 15_000;

    private final Map<String, Object> config = new LinkedHashMap<>();

    /** One room's landlord table. */
    public static final class LandlordTable {
        public final List<Long> players = new ArrayList<>();
        public int phase = CALL;
        public long landlord;
        public final Map<Long, Boolean> bids = new HashMap<>();
        public final Map<Long, Integer> multiples = new HashMap<>();
        public final Map<Long, Boolean> shown = new HashMap<>();
        public final List<Long> passes = new ArrayList<>();
    }

    private final Map<Long, LandlordTable> tables = new HashMap<>();

    public synchronized LandlordTable landlordTable(long roomId) {
        return tables.get(roomId);
    }

    public GameRoomsEndpoints() {
        config.put("turn_seconds", 15);
        config.put("min_players", 2);
        config.put("max_players", 6);
    }

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/game/static_config", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("config", new LinkedHashMap<>(config));
            return data;
        });
        routes.on("/poker/landlord/call", this::call);
        routes.on("/poker/landlord/multiple", this::multiple);
        routes.on("/poker/landlord/play", this::play);
        routes.on("/poker/landlord/open", this::open);
    }

    /** A room whose table the landlord game server dealt (PokerEndpoints) plays the move there; null for none. */
    private static Object poker(Call c, String move) throws ApiError {
        PokerEndpoints poker = c.server().module(PokerEndpoints.class);
        return poker == null ? null : poker.move(c, move);
    }

    private LandlordTable seat(Call c, long me) throws ApiError {
        long roomId = c.paramLong("room_id", 0);
        if (roomId <= 0) throw new ApiError(Call.BAD_PARAM, "room_id missing");
        LandlordTable t = tables.computeIfAbsent(roomId, k -> new LandlordTable());
        if (!t.players.contains(me)) t.players.add(me);
        return t;
    }

    private synchronized Object call(Call c) throws ApiError {
        long me = c.requireUser().id;
        Object dealt = poker(c, "call");
        if (dealt != null) return dealt;
        LandlordTable t = seat(c, me);
        if (t.phase != CALL && t.phase != ROB) throw new ApiError(ERR_TURN, "叫地主已结束");
        if (t.bids.containsKey(me)) throw new ApiError(ERR_TURN, "你已经叫过了");
        boolean call = c.paramInt("call", 0) == 1;
        t.bids.put(me, call);
        if (call) {
            t.landlord = me;
            t.phase = ROB;
        }
        if (t.bids.size() >= t.players.size() && t.landlord != 0) t.phase = DOUBLE;
        return answer(t);
    }

    private synchronized Object multiple(Call c) throws ApiError {
        long me = c.requireUser().id;
        Object dealt = poker(c, "multiple");
        if (dealt != null) return dealt;
        LandlordTable t = seat(c, me);
        if (t.phase != DOUBLE) throw new ApiError(ERR_TURN, "现在不能加倍");
        int multiple = c.paramInt("multiple", 0);
        if (multiple < 0 || multiple > 2) throw new ApiError(Call.BAD_PARAM, "multiple must be 0, 1 or 2");
        t.multiples.put(me, multiple);
        if (t.multiples.size() >= t.players.size()) t.phase = PLAY;
        return answer(t);
    }

    private synchronized Object play(Call c) throws ApiError {
        long me = c.requireUser().id;
        Object dealt = poker(c, "play");
        if (dealt != null) return dealt;
        LandlordTable t = seat(c, me);
        if (t.phase != PLAY) throw new ApiError(ERR_TURN, "还没到出牌");
        String cards = c.param("cards", "[]").trim();
        if (cards.equals("[]")) t.passes.add(me);
        return answer(t);
    }

    private synchronized Object open(Call c) throws ApiError {
        long me = c.requireUser().id;
        Object dealt = poker(c, "open");
        if (dealt != null) return dealt;
        LandlordTable t = seat(c, me);
        t.shown.put(me, c.paramInt("open", 0) == 1);
        return answer(t);
    }

    /** The table as the app reads it (PokerBean): the players with their roles, and each one's turn. */
    private static Map<String, Object> answer(LandlordTable t) {
        long deadline = System.currentTimeMillis() + TURN_MILLIS;
        List<Map<String, Object>> gamers = new ArrayList<>();
        List<Map<String, Object>> turns = new ArrayList<>();
        for (long uid : t.players) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("uid", uid);
            g.put("role", uid == t.landlord ? 1 : 2);
            gamers.add(g);
            Map<String, Object> turn = new LinkedHashMap<>();
            turn.put("uid", uid);
            turn.put("code", t.phase);
            turn.put("deadline", deadline);
            Map<String, Object> overt = new LinkedHashMap<>();
            overt.put("multiple", t.multiples.getOrDefault(uid, 0));
            turn.put("overt", overt);
            turns.add(turn);
        }
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("deadline", deadline);
        action.put("gamers", turns);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("gamers", gamers);
        bean.put("action", action);
        return bean;
    }
}
