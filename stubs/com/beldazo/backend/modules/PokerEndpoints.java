package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the landlord poker game server, a plain one that lets the room screen run: one
 * table per room (template 101, entered as a game room in model status 1) with up to three gamers
 * in the order they joined (others watch). Once all three are ready it shuffles and deals 17 cards
 * each (three under cards kept back): each gamer's action is then 1000 (dealt). Bidding and playing
 * are not played out: a play is refused (102003) until the table is in play. Each answer is the
 * table as the asking user sees it (PokerBean: only their own hand's cards).
 */
public class PokerEndpoints implements BackendModule {
    static final int TEMPLATE = 101;
    static final int WAITING = 1, DEALT = 2;
    static final int ERR_PLAY = 102003;

    static final class Table {
        final long roomId;
        final List<Long> gamers = new ArrayList<>();
        final Set<Long> ready = new HashSet<>();
        final Map<Long, List<int[]>> hands = new HashMap<>();
        final Map<Long, Integer> codes = new HashMap<>();
        final Set<Long> hosting = new HashSet<>();
        final Set<Long> micOn = new HashSet<>();
        final Set<Long> overt = new HashSet<>();
        int status = WAITING;
        int maxScene = 1;
        long deadline = System.currentTimeMillis() + 15_000L;

        Table(long roomId) {
            this.roomId = roomId;
        }
    }

    private final Map<Long, Table> tables = new HashMap<>();
    private BackendServer server;

    @Override
    public void register(Routes routes) {
        routes.on("/poker/game/join", this::join);
        routes.on("/poker/game/info", this::info);
        routes.on("/poker/game/snapshot", c -> answer(table(c), c.user().id));
        routes.on("/poker/game/start", this::start);
        routes.on("/poker/game/open_deal", c -> mark(c, "overt"));
        routes.on("/poker/game/play", this::play);
        routes.on("/poker/game/hosting", c -> mark(c, "hosting"));
        routes.on("/poker/game/microphone", c -> mark(c, "microphone"));
        routes.on("/poker/game/quit", this::quit);
        routes.on("/poker/game/extend", this::extend);
        routes.on("/poker/game/debug/start", c -> answer(table(c), c.user().id));
        routes.on("/poker/game/debug/reset", c -> answer(table(c), c.user().id));
        routes.on("/poker/game/debug/cards", c -> answer(table(c), c.user().id));
        routes.on("/poker/game/debug/refresh", c -> answer(table(c), c.user().id));
    }

    /** A landlord room opens as a game room taking live joins (model status 1). */
    @Override
    public void started(BackendServer server) {
        this.server = server;
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::roomModel);
        }
    }

    @SuppressWarnings("unchecked")
    private void roomModel(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        if (room.template != TEMPLATE) {
            return;
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("model_status", 1);
        model.put("gameMode", 1);
        ((Map<String, Object>) info.get("room")).put("room_model", model);
    }

    private synchronized Table table(Call c) throws ApiError {
        c.requireUser();
        long roomId = c.paramLong("room_id", 0);
        if (roomId <= 0) throw new ApiError(Call.BAD_PARAM, "room_id missing");
        return tables.computeIfAbsent(roomId, Table::new);
    }

    private synchronized Object join(Call c) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (!t.gamers.contains(me) && t.gamers.size() < 3) t.gamers.add(me);
        return answer(t, me);
    }

    private synchronized Object info(Call c) throws ApiError {
        Table t = table(c);
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("score", 1);
        game.put("scene", t.maxScene);
        game.put("multiple", 0);
        Map<String, Object> bean = answer(t, c.user().id);
        bean.put("game", game);
        return bean;
    }

    /** The gamer is ready; the third ready gamer has the cards dealt. */
    private synchronized Object start(Call c) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (!t.gamers.contains(me)) throw new ApiError(Call.BAD_PARAM, "你不在这局游戏中");
        t.ready.add(me);
        if (t.status == WAITING && t.ready.size() == 3) deal(t);
        return answer(t, me);
    }

    private static void deal(Table t) {
        List<int[]> deck = new ArrayList<>();
        int id = 1;
        for (int point = 3; point <= 15; point++) {
            for (int pattern = 1; pattern <= 4; pattern++) deck.add(new int[]{id++, point, pattern});
        }
        deck.add(new int[]{id++, 16, 0});
        deck.add(new int[]{id, 17, 0});
        Collections.shuffle(deck);
        for (int i = 0; i < 3; i++) {
            List<int[]> hand = new ArrayList<>(deck.subList(i * 17, i * 17 + 17));
            hand.sort((a, b) -> b[1] != a[1] ? b[1] - a[1] : a[2] - b[2]);
            t.hands.put(t.gamers.get(i), hand);
            t.codes.put(t.gamers.get(i), 1000);
        }
        t.status = DEALT;
        t.deadline = System.currentTimeMillis() + 15_000L;
    }

    private synchronized Object play(Call c) throws ApiError {
        Table t = table(c);
        if (!t.gamers.contains(c.user().id)) throw new ApiError(Call.BAD_PARAM, "你不在这局游戏中");
        throw new ApiError(ERR_PLAY, t.status == DEALT ? "还没到出牌" : "游戏还没开始");
    }

    /** type 1 on, 2 off (hosting, microphone); any call: the hand shown (code 2000). */
    private synchronized Object mark(Call c, String what) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (!t.gamers.contains(me)) throw new ApiError(Call.BAD_PARAM, "你不在这局游戏中");
        if ("overt".equals(what)) {
            t.overt.add(me);
            t.codes.put(me, 2000);
        } else {
            int type = c.paramInt("type", 0);
            if (type != 1 && type != 2) throw new ApiError(Call.BAD_PARAM, "type must be 1 or 2");
            Set<Long> set = "hosting".equals(what) ? t.hosting : t.micOn;
            if (type == 1) set.add(me); else set.remove(me);
        }
        return answer(t, me);
    }

    private synchronized Object quit(Call c) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (t.status == WAITING) {
            t.gamers.remove(me);
            t.ready.remove(me);
        }
        return answer(t, me);
    }

    private synchronized Object extend(Call c) throws ApiError {
        Table t = table(c);
        int count = c.paramInt("count", 0);
        if (count <= 0) throw new ApiError(Call.BAD_PARAM, "count missing");
        t.maxScene += count;
        return answer(t, c.user().id);
    }

    private Map<String, Object> answer(Table t, long viewer) {
        long deadline = t.deadline;
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("status", t.status);
        room.put("mode", 1);
        room.put("oid", t.roomId);
        room.put("uuid", "poker-" + t.roomId);
        room.put("score", 1);
        room.put("current_multiple", 1);
        room.put("max_multiple", 0);
        room.put("current_scene", 1);
        room.put("max_scene", t.maxScene);
        List<Map<String, Object>> gamers = new ArrayList<>();
        List<Map<String, Object>> actions = new ArrayList<>();
        for (long uid : t.gamers) {
            Accounts.User u = server == null ? null : server.accounts().byId(uid);
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("uid", uid);
            g.put("name", u == null ? "" : u.nickname);
            g.put("avatar", u == null ? "" : u.avatar);
            g.put("status", t.hosting.contains(uid) ? 8 : 0);
            g.put("entrusting", t.hosting.contains(uid));
            g.put("microphone", t.micOn.contains(uid));
            g.put("overt", t.overt.contains(uid));
            gamers.add(g);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("uid", uid);
            a.put("code", t.codes.getOrDefault(uid, 0));
            a.put("deadline", deadline);
            List<int[]> hand = t.hands.get(uid);
            if (hand != null) {
                Map<String, Object> poker = new LinkedHashMap<>();
                poker.put("count", hand.size());
                if (uid == viewer) {
                    List<Map<String, Object>> cards = new ArrayList<>();
                    for (int[] card : hand) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("id", card[0]);
                        m.put("point", card[1]);
                        m.put("pattern", card[2]);
                        cards.add(m);
                    }
                    poker.put("list", cards);
                }
                a.put("poker", poker);
            }
            actions.add(a);
        }
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("deadline", deadline);
        action.put("gamers", actions);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("room", room);
        bean.put("gamers", gamers);
        bean.put("action", action);
        return bean;
    }
}
