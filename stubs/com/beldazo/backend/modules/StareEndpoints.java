package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the stare (干瞪眼) game server, a plain one that lets the room screen run: one table
 * per game key (the room; template 102 rooms open as game rooms in model status 1) with the
 * players who started or joined it, its round, each player's auto play and microphone, and the
 * scenes it plays. Each action is a round: the first player waits (101010); once a second one
 * starts, the deck (54 cards: points 2-14 in four suits, the jokers 15 and 16) is shuffled and
 * dealt (201001), six to the first player and five to the others, and after STEP_MILLIS the first
 * player leads (201002). A play is taken only for the table's current round (otherwise refused
 * with 102003, as the server does for a stale round) from the player on turn and of cards held: a
 * single or a pair; a follow has the same count and the next point up (a 2 beats any other point;
 * jokers are not played alone); an empty play passes, which a lead may not. The cards played lie
 * on the desk (301002) and after STEP_MILLIS the next player is on turn; when the turn comes back
 * to the one whose cards lie there, he leads again. Every answer is the table as the asking user
 * sees it (StareBean: only his own hand; its room lists the players, name and avatar).
 */
public class StareEndpoints implements BackendModule {
    static final int TEMPLATE = 102;
    static final int ERR_ROUND = 102003;
    static final int WAITING = 101010, DEAL = 201001, NEXT = 201002, PLAYED = 301002;
    static final long STEP_MILLIS = 800L;

    static final class Table {
        final long key;
        final Set<Long> players = new LinkedHashSet<>();
        final Map<Long, Integer> hosting = new HashMap<>();
        final Map<Long, Integer> microphone = new HashMap<>();
        final Map<Long, List<int[]>> hands = new HashMap<>();
        int round;
        int actCode = WAITING;
        long lastFrom;
        int maxScene = 1;
        int scene = 1;
        boolean dealt;
        long since;
        int turn;
        /** the cards on the desk ({id, point, pattern}) and who played them */
        List<int[]> desk = new ArrayList<>();
        long deskFrom;
        List<int[]> played = new ArrayList<>();

        Table(long key) {
            this.key = key;
        }

        long current() {
            return new ArrayList<>(players).get(turn);
        }
    }

    private final Map<Long, Table> tables = new HashMap<>();
    private final Random random = new Random();
    private BackendServer server;

    @Override
    public void register(Routes routes) {
        routes.on("/stare/start", this::start);
        routes.on("/stare/snapshot", c -> answer(table(c), c.user().id));
        routes.on("/stare/out_cards", this::outCards);
        routes.on("/stare/hosting", c -> set(c, "hosting"));
        routes.on("/stare/microphone", c -> set(c, "microphone"));
        routes.on("/stare/exit", this::exit);
        routes.on("/stare/extend", this::extend);
        routes.on("/stare/multiple", c -> answer(table(c), c.user().id));
        routes.on("/stare/next", c -> answer(table(c), c.user().id));
        routes.on("/stare/debug/action", c -> answer(table(c), c.user().id));
        routes.on("/stare/debug/pokers", c -> answer(table(c), c.user().id));
    }

    /** A stare room opens as a game room taking live joins (model status 1). */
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

    // ---- for tests ----

    /** The points of the cards the player holds, in hand order. */
    public synchronized List<Integer> handPoints(long key, long uid) {
        List<Integer> out = new ArrayList<>();
        Table t = tables.get(key);
        if (t != null && t.hands.get(uid) != null) {
            for (int[] card : t.hands.get(uid)) out.add(card[1]);
        }
        return out;
    }

    /** The player on turn (0 before the deal). */
    public synchronized long currentGamer(long key) {
        Table t = tables.get(key);
        if (t == null) return 0;
        tick(t);
        return t.dealt && t.actCode == NEXT ? t.current() : 0;
    }

    // ---- the game ----

    private synchronized Table table(Call c) throws ApiError {
        c.requireUser();
        long key = c.paramLong("game_key", 0);
        if (key <= 0) throw new ApiError(Call.BAD_PARAM, "game_key missing");
        Table t = tables.computeIfAbsent(key, Table::new);
        tick(t);
        return t;
    }

    /** The timed step: after the deal or a play, the next player is on turn. */
    private void tick(Table t) {
        if ((t.actCode == DEAL || t.actCode == PLAYED) && System.currentTimeMillis() >= t.since + STEP_MILLIS) {
            if (t.actCode == PLAYED) {
                t.turn = (t.turn + 1) % t.players.size();
            }
            if (t.current() == t.deskFrom) {
                t.desk = new ArrayList<>();
                t.deskFrom = 0;
            }
            step(t, NEXT);
        }
    }

    private static void step(Table t, int actCode) {
        t.round++;
        t.actCode = actCode;
        t.since = System.currentTimeMillis();
    }

    private synchronized Object start(Call c) throws ApiError {
        Table t = table(c);
        t.players.add(c.user().id);
        if (t.round == 0) {
            step(t, WAITING);
        }
        if (!t.dealt && t.players.size() >= 2) {
            deal(t);
        }
        return answer(t, c.user().id);
    }

    private void deal(Table t) {
        List<int[]> deck = new ArrayList<>();
        for (int pattern = 1; pattern <= 4; pattern++) {
            for (int point = 2; point <= 14; point++) {
                deck.add(new int[]{(pattern - 1) * 13 + point - 1, point, pattern});
            }
        }
        deck.add(new int[]{53, 15, 0});
        deck.add(new int[]{54, 16, 0});
        Collections.shuffle(deck, random);
        boolean first = true;
        for (long uid : t.players) {
            List<int[]> hand = new ArrayList<>(deck.subList(0, first ? 6 : 5));
            deck.subList(0, first ? 6 : 5).clear();
            t.hands.put(uid, hand);
            first = false;
        }
        t.dealt = true;
        t.turn = 0;
        step(t, DEAL);
    }

    private synchronized Object outCards(Call c) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (!t.players.contains(me)) throw new ApiError(Call.BAD_PARAM, "你不在这局游戏中");
        if (c.paramInt("round", -1) != t.round) throw new ApiError(ERR_ROUND, "出牌轮次已过");
        if (!t.dealt || t.actCode != NEXT || t.current() != me) throw new ApiError(ERR_ROUND, "还没轮到你出牌");
        List<int[]> hand = t.hands.get(me);
        List<int[]> cards = new ArrayList<>();
        for (String id : c.param("card_ids", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            int[] card = null;
            for (int[] h : hand) if (h[0] == Integer.parseInt(id.trim())) card = h;
            if (card == null || cards.contains(card)) throw new ApiError(ERR_ROUND, "你没有这张牌");
            cards.add(card);
        }
        boolean lead = t.desk.isEmpty();
        if (cards.isEmpty() && lead) throw new ApiError(ERR_ROUND, "请选择要出的牌");
        if (!cards.isEmpty() && !beats(cards, lead ? null : t.desk)) throw new ApiError(ERR_ROUND, "出牌不符合规则");
        hand.removeAll(cards);
        t.lastFrom = me;
        t.played = cards;
        if (!cards.isEmpty()) {
            t.desk = cards;
            t.deskFrom = me;
        }
        step(t, PLAYED);
        return answer(t, me);
    }

    /** A single or a pair (no joker alone); over a desk: the same count and the next point up, or 2s over others. */
    private static boolean beats(List<int[]> cards, List<int[]> desk) {
        int point = cards.get(0)[1];
        if (cards.size() > 2 || point >= 15 || (cards.size() == 2 && cards.get(1)[1] != point)) return false;
        if (desk == null) return true;
        int under = desk.get(0)[1];
        if (cards.size() != desk.size()) return false;
        if (point == 2) return under != 2;
        return under != 2 && point == under + 1;
    }

    private synchronized Object set(Call c, String what) throws ApiError {
        Table t = table(c);
        int type = c.paramInt("type", 0);
        if (type != 1 && type != 2) throw new ApiError(Call.BAD_PARAM, "type must be 1 or 2");
        ("hosting".equals(what) ? t.hosting : t.microphone).put(c.user().id, type);
        return answer(t, c.user().id);
    }

    private synchronized Object exit(Call c) throws ApiError {
        Table t = table(c);
        t.players.remove(c.user().id);
        return answer(t, c.user().id);
    }

    private synchronized Object extend(Call c) throws ApiError {
        Table t = table(c);
        int option = c.paramInt("option", 0);
        if (option <= 0) throw new ApiError(Call.BAD_PARAM, "option missing");
        t.maxScene += option;
        return answer(t, c.user().id);
    }

    private static List<Map<String, Object>> pokers(List<int[]> cards) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int[] card : cards) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", card[0]);
            m.put("point", card[1]);
            m.put("pattern", card[2]);
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> deck(List<int[]> cards) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", cards.size());
        m.put("pokers", pokers(cards));
        return m;
    }

    private Object answer(Table t, long viewer) {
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
        List<Map<String, Object>> players = new ArrayList<>();
        for (long uid : t.players) {
            Accounts.User user = server == null ? null : server.accounts().byId(uid);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("uid", uid);
            p.put("userName", user == null ? "" : user.nickname);
            p.put("userIcon", user == null ? "" : user.avatar);
            p.put("microphone", t.microphone.getOrDefault(uid, 2));
            p.put("state", t.hosting.getOrDefault(uid, 2) == 1 ? 4 : 1);
            p.put("role", uid == t.players.iterator().next() ? 1 : 0);
            p.put("score", 0);
            players.add(p);
        }
        room.put("players", players);
        List<Map<String, Object>> gamers = new ArrayList<>();
        for (long uid : t.players) {
            List<int[]> hand = t.hands.getOrDefault(uid, Collections.emptyList());
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("uid", uid);
            g.put("pokerNum", hand.size());
            if (uid == viewer) g.put("myPokers", pokers(hand));
            gamers.add(g);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (t.actCode == DEAL) {
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("uid", viewer);
            mine.put("dealPokers", pokers(t.hands.getOrDefault(viewer, Collections.emptyList())));
            Map<String, Object> deal = new LinkedHashMap<>();
            deal.put("isFirst", true);
            deal.put("dealDatas", Collections.singletonList(mine));
            data.put("actDealData", deal);
        } else if (t.actCode == NEXT) {
            Map<String, Object> button = new LinkedHashMap<>();
            button.put("styleType", t.desk.isEmpty() ? 3 : 1);
            Map<String, Object> next = new LinkedHashMap<>();
            next.put("curGamer", t.current());
            next.put("button", button);
            data.put("actNextData", next);
        } else if (t.actCode == PLAYED) {
            Map<String, Object> express = new LinkedHashMap<>();
            express.put("from", t.lastFrom);
            express.put("playDeck", deck(t.played));
            data.put("actExpressData", express);
        }
        Map<String, Object> desktop = new LinkedHashMap<>();
        desktop.put("desktopPokerDeck", deck(t.desk));
        desktop.put("isNew", t.actCode == PLAYED && !t.played.isEmpty());
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("desktop", desktop);
        data.put("actExt", ext);
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("actCode", t.actCode);
        action.put("curRound", t.round);
        action.put("preRound", Math.max(0, t.round - 1));
        action.put("deadline", System.currentTimeMillis() + 15_000L);
        action.put("actionData", data);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("gRoom", room);
        bean.put("gamers", gamers);
        bean.put("action", action);
        return bean;
    }
}
