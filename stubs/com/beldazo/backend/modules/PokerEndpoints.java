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
 * table per room (template 101, entered as a game room in model status 1, not opened from another
 * room: oid 0) with up to three gamers in the order they joined (others watch). Once all three are
 * ready it shuffles and deals 17 cards each (three under cards kept back; action code 1000). After
 * the deal (DEAL_MILLIS) the gamers bid in join order, one turn each (3001 call, 3002 rob once one
 * called; 3003/3004 called or not, 3005/3006 robbed or not): the last to call or rob is landlord
 * (role 2, room status 3) and takes the under cards; none calling, one is drawn at random. Then
 * each chooses the doubling (4000; 4001 super, 4002 double, 4003 none), and they play in turn from
 * the landlord (5003 lead, 5001 follow, 5002 nothing beats the last play, 5004 played, 5005
 * passed). A play is taken only from the gamer on turn and only of cards held (else 102003); it is
 * compared with the last one only for the tips (the cards of the same count and a higher point, a
 * bomb or the kings). An empty hand ends the round (8001, win 1 lost, 2 won, 3 spring; scores);
 * after SETTLE_MILLIS the next scene is dealt or, the last one played, the game is over (9000)
 * and each gamer's settlement board is kept for /poker/result. Each answer is the table as the
 * asking user sees it (PokerBean: only their own hand's cards and tips).
 */
public class PokerEndpoints implements BackendModule {
    static final int TEMPLATE = 101;
    static final int WAITING = 1, DEALT = 2, LANDLORD = 3;
    static final int DEAL = 1, BID = 2, DOUBLE = 3, PLAY = 4, SETTLE = 5, OVER = 6;
    static final long DEAL_MILLIS = 1_000L, SETTLE_MILLIS = 2_000L;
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
        int phase;
        int maxScene = 1;
        int scene = 1;
        int multiple = 1;
        long deadline = System.currentTimeMillis() + 15_000L;
        long since;
        int turn, bids, passes;
        long landlord, candidate, lastPlayer;
        List<int[]> under = new ArrayList<>();
        List<int[]> lastPlay = new ArrayList<>();
        final Set<Long> doubled = new HashSet<>();
        final Map<Long, Map<String, Object>> plays = new HashMap<>();
        final Map<Long, Integer> played = new HashMap<>();
        final Map<Long, Integer> scores = new HashMap<>();
        final Map<Long, int[]> counts = new HashMap<>();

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
        for (String move : new String[]{"call", "multiple", "play", "open"}) {
            routes.on("/poker/landlord/" + move, c -> move(c, move));
        }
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
        Table t = tables.computeIfAbsent(roomId, Table::new);
        tick(t);
        return t;
    }

    /** The timed steps: the deal shown, bidding starts; the round settled, the next deal or the game's end. */
    private void tick(Table t) {
        long now = System.currentTimeMillis();
        if (t.phase == DEAL && now >= t.since + DEAL_MILLIS) {
            t.phase = BID;
            t.turn = 0;
            next(t, 3001);
        } else if (t.phase == SETTLE && now >= t.since + SETTLE_MILLIS) {
            if (t.scene < t.maxScene) {
                t.scene++;
                deal(t);
                return;
            }
            t.phase = OVER;
            for (long uid : t.gamers) t.codes.put(uid, 9000);
            keepResult(t);
        }
    }

    /** The gamer on turn gets the code, with a new deadline. */
    private static void next(Table t, int code) {
        t.codes.put(t.gamers.get(t.turn), code);
        t.deadline = System.currentTimeMillis() + 15_000L;
    }

    /** The landlord moves (/poker/landlord/*) of a room whose table is dealt; refused before the deal. */
    private synchronized Object move(Call c, String move) throws ApiError {
        c.requireUser();
        Table t = tables.get(c.paramLong("room_id", 0));
        if (t == null || t.status == WAITING) throw new ApiError(ERR_PLAY, "游戏还没开始");
        tick(t);
        switch (move) {
            case "call": return bid(c, t);
            case "multiple": return doubling(c, t);
            case "play": return play(c, t, cardIds(c.param("cards", "[]")));
            default: return c.paramInt("open", 0) == 1 ? mark(c, "overt") : answer(t, c.user().id);
        }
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
            sort(hand);
            t.hands.put(t.gamers.get(i), hand);
            t.codes.put(t.gamers.get(i), 1000);
            t.plays.remove(t.gamers.get(i));
            t.played.put(t.gamers.get(i), 0);
        }
        t.under = new ArrayList<>(deck.subList(51, 54));
        t.status = DEALT;
        t.phase = DEAL;
        t.since = System.currentTimeMillis();
        t.deadline = t.since + 15_000L;
        t.landlord = t.candidate = t.lastPlayer = 0;
        t.bids = t.passes = 0;
        t.multiple = 1;
        t.doubled.clear();
        t.lastPlay = new ArrayList<>();
    }

    private static void sort(List<int[]> hand) {
        hand.sort((a, b) -> b[1] != a[1] ? b[1] - a[1] : a[2] - b[2]);
    }

    private static void turnOf(Table t, long me, int phase) throws ApiError {
        if (!t.gamers.contains(me)) throw new ApiError(Call.BAD_PARAM, "你不在这局游戏中");
        if (t.phase != phase) throw new ApiError(ERR_PLAY, t.phase < phase ? "还没到出牌" : "已经过了这一步");
        if (t.gamers.indexOf(me) != t.turn && phase != DOUBLE) throw new ApiError(ERR_PLAY, "还没轮到你");
    }

    /** call 1 calls (or robs) the landlord, 0 does not; after three bids the last caller is landlord. */
    private Object bid(Call c, Table t) throws ApiError {
        long me = c.user().id;
        turnOf(t, me, BID);
        boolean call = c.paramInt("call", 0) == 1;
        t.codes.put(me, t.candidate == 0 ? (call ? 3003 : 3004) : (call ? 3005 : 3006));
        if (call) t.candidate = me;
        if (++t.bids < 3) {
            t.turn = (t.turn + 1) % 3;
            next(t, t.candidate == 0 ? 3001 : 3002);
            return answer(t, me);
        }
        t.landlord = t.candidate != 0 ? t.candidate : t.gamers.get(new java.util.Random().nextInt(3));
        List<int[]> hand = t.hands.get(t.landlord);
        hand.addAll(t.under);
        sort(hand);
        t.counts.computeIfAbsent(t.landlord, k -> new int[4])[0]++;
        t.status = LANDLORD;
        t.phase = DOUBLE;
        for (long uid : t.gamers) t.codes.put(uid, 4000);
        t.deadline = System.currentTimeMillis() + 15_000L;
        return answer(t, me);
    }

    /** multiple 0 none, 1 doubles, 2 doubles twice; all chosen, the landlord leads. */
    private Object doubling(Call c, Table t) throws ApiError {
        long me = c.user().id;
        turnOf(t, me, DOUBLE);
        int multiple = c.paramInt("multiple", 0);
        if (multiple < 0 || multiple > 2) throw new ApiError(Call.BAD_PARAM, "multiple must be 0, 1 or 2");
        if (!t.doubled.add(me)) throw new ApiError(ERR_PLAY, "已经选过了");
        t.codes.put(me, 4003 - multiple);
        t.multiple <<= multiple;
        if (t.doubled.size() == 3) {
            t.phase = PLAY;
            t.turn = t.gamers.indexOf(t.landlord);
            t.lastPlayer = t.landlord;
            turn(t);
        }
        return answer(t, me);
    }

    /** card ids "1,2" (the room's play) or the cards as JSON [{"id":1,...}] (the tool bar's). */
    private static List<Integer> cardIds(String cards) {
        List<Integer> ids = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(cards.trim().startsWith("[")
                ? "\"id\"\\s*:\\s*(\\d+)" : "(\\d+)").matcher(cards);
        while (m.find()) ids.add(Integer.parseInt(m.group(1)));
        return ids;
    }

    private synchronized Object play(Call c) throws ApiError {
        Table t = table(c);
        if (t.status == WAITING) throw new ApiError(ERR_PLAY, "游戏还没开始");
        return play(c, t, cardIds(c.param("card_ids", "")));
    }

    /** Cards held played on turn, or none: a pass (not when leading). */
    private Object play(Call c, Table t, List<Integer> ids) throws ApiError {
        long me = c.user().id;
        turnOf(t, me, PLAY);
        List<int[]> hand = t.hands.get(me);
        if (ids.isEmpty()) {
            if (t.lastPlayer == me) throw new ApiError(ERR_PLAY, "该你先出牌");
            t.codes.put(me, 5005);
            t.plays.remove(me);
            t.passes++;
        } else {
            List<int[]> cards = new ArrayList<>();
            for (int id : ids) {
                for (int[] card : hand) if (card[0] == id && !cards.contains(card)) cards.add(card);
            }
            if (cards.size() != ids.size()) throw new ApiError(ERR_PLAY, "你没有这些牌");
            hand.removeAll(cards);
            int kind = kind(cards);
            if (kind == 4 || kind == 14) {
                t.multiple *= 2;
                t.counts.computeIfAbsent(me, k -> new int[4])[2]++;
            }
            Map<String, Object> play = new LinkedHashMap<>();
            play.put("kind", kind);
            play.put("last", true);
            play.put("warning", hand.size() <= 2);
            play.put("list", cardMaps(cards));
            t.plays.put(me, play);
            t.played.merge(me, 1, Integer::sum);
            t.codes.put(me, 5004);
            t.lastPlay = cards;
            t.lastPlayer = me;
            t.passes = 0;
            if (hand.isEmpty()) {
                settle(t, me);
                return answer(t, me);
            }
        }
        t.turn = (t.turn + 1) % 3;
        turn(t);
        return answer(t, me);
    }

    /** 1-3 cards of one point: their count; four: a bomb (4); the two kings (14); else 0. */
    private static int kind(List<int[]> cards) {
        if (cards.size() == 2 && cards.get(0)[1] + cards.get(1)[1] == 33) return 14;
        for (int[] card : cards) if (card[1] != cards.get(0)[1]) return 0;
        return cards.size();
    }

    /** The gamer on turn: leads (5003) after two passes, else follows (5001) or has nothing to beat the last play (5002). */
    private static void turn(Table t) {
        long uid = t.gamers.get(t.turn);
        if (t.lastPlayer == uid) {
            t.lastPlay = new ArrayList<>();
            t.passes = 0;
        }
        List<int[]> tips = tips(t.hands.get(uid), t.lastPlay);
        next(t, t.lastPlay.isEmpty() ? 5003 : tips.isEmpty() ? 5002 : 5001);
        Map<String, Object> play = new LinkedHashMap<>();
        play.put("tips", cardMaps(tips));
        t.plays.put(uid, play);
    }

    /** The least cards of the hand that beat the last play (its lowest card when leading). */
    private static List<int[]> tips(List<int[]> hand, List<int[]> last) {
        if (last.isEmpty()) return new ArrayList<>(hand.subList(hand.size() - 1, hand.size()));
        int kind = kind(last);
        List<int[]> tips = kind >= 1 && kind <= 4 ? same(hand, kind, last.get(0)[1]) : new ArrayList<>();
        if (tips.isEmpty() && kind != 4 && kind != 14) tips = same(hand, 4, 0);
        if (tips.isEmpty() && kind != 14 && hand.size() >= 2 && hand.get(0)[1] + hand.get(1)[1] == 33) {
            tips = new ArrayList<>(hand.subList(0, 2));
        }
        return tips;
    }

    /** The lowest n cards of one point above the point given (the kings only one by one). */
    private static List<int[]> same(List<int[]> hand, int n, int above) {
        for (int i = hand.size() - 1; i >= 0; i--) {
            int point = hand.get(i)[1];
            List<int[]> same = new ArrayList<>();
            for (int[] card : hand) if (card[1] == point) same.add(card);
            if (point > above && same.size() >= n && (point < 16 || n == 1)) return new ArrayList<>(same.subList(0, n));
        }
        return new ArrayList<>();
    }

    /** The round won by the gamer: each side's result, spring, the scores by base score and multiple. */
    private static void settle(Table t, long winner) {
        boolean lordWon = winner == t.landlord;
        int others = 0;
        for (long uid : t.gamers) if ((uid == t.landlord) != lordWon) others += t.played.getOrDefault(uid, 0);
        boolean spring = lordWon ? others == 0 : others == 1;
        if (spring) t.multiple *= 2;
        for (long uid : t.gamers) {
            boolean lord = uid == t.landlord;
            boolean won = lord == lordWon;
            int points = t.multiple * (lord ? 2 : 1) * (won ? 1 : -1);
            t.scores.merge(uid, points, Integer::sum);
            if (won && spring) t.counts.computeIfAbsent(uid, k -> new int[4])[1]++;
            Map<String, Object> play = new LinkedHashMap<>();
            play.put("win", won ? (spring ? 3 : 2) : 1);
            t.plays.put(uid, play);
            t.codes.put(uid, 8001);
        }
        t.phase = SETTLE;
        t.since = System.currentTimeMillis();
    }

    /** The game's settlement board, kept for each gamer as /poker/result reads it. */
    private void keepResult(Table t) {
        List<Map<String, Object>> board = new ArrayList<>();
        for (long uid : t.gamers) {
            Accounts.User u = server == null ? null : server.accounts().byId(uid);
            int[] n = t.counts.getOrDefault(uid, new int[4]);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("userName", u == null ? "" : u.nickname);
            row.put("userIcon", u == null ? "" : u.avatar);
            row.put("lordCount", n[0]);
            row.put("springCount", n[1]);
            row.put("bombCount", n[2]);
            row.put("showCount", t.overt.contains(uid) ? 1 : 0);
            row.put("score", t.scores.getOrDefault(uid, 0));
            row.put("gameTimes", t.scene);
            board.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uuid", "poker-" + t.roomId);
        result.put("mode", 1);
        result.put("times", t.multiple);
        result.put("rounds", t.scene);
        result.put("roundMax", t.maxScene);
        result.put("baseScore", 1);
        result.put("endAt", System.currentTimeMillis());
        result.put("board", board);
        for (long uid : t.gamers) {
            Accounts.User u = server == null ? null : server.accounts().byId(uid);
            if (u != null) {
                synchronized (u) {
                    u.extra.put("poker_result:poker-" + t.roomId, result);
                }
            }
        }
    }

    private static List<Map<String, Object>> cardMaps(List<int[]> cards) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] card : cards) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", card[0]);
            m.put("point", card[1]);
            m.put("pattern", card[2]);
            list.add(m);
        }
        return list;
    }

    /** type 1 on, 2 off (hosting, microphone); any call: the hand shown (code 2000). */
    private synchronized Object mark(Call c, String what) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (!t.gamers.contains(me)) throw new ApiError(Call.BAD_PARAM, "你不在这局游戏中");
        if ("overt".equals(what)) {
            t.overt.add(me);
            if (t.phase == DEAL) t.codes.put(me, 2000);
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
        room.put("oid", 0);
        room.put("uuid", "poker-" + t.roomId);
        room.put("score", 1);
        room.put("current_multiple", t.multiple);
        room.put("max_multiple", 0);
        room.put("current_scene", t.scene);
        if (t.landlord != 0) room.put("landowner_pokers", cardMaps(t.under));
        room.put("max_scene", t.maxScene);
        List<Map<String, Object>> gamers = new ArrayList<>();
        List<Map<String, Object>> actions = new ArrayList<>();
        for (long uid : t.gamers) {
            Accounts.User u = server == null ? null : server.accounts().byId(uid);
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("uid", uid);
            g.put("name", u == null ? "" : u.nickname);
            g.put("avatar", u == null ? "" : u.avatar);
            g.put("score", t.scores.getOrDefault(uid, 0));
            g.put("role", t.landlord == 0 ? 0 : uid == t.landlord ? 2 : 1);
            g.put("status", t.hosting.contains(uid) ? 8 : 0);
            g.put("entrusting", t.hosting.contains(uid));
            g.put("microphone", t.micOn.contains(uid));
            g.put("overt", t.overt.contains(uid));
            gamers.add(g);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("uid", uid);
            a.put("code", t.codes.getOrDefault(uid, 0));
            a.put("deadline", deadline);
            Map<String, Object> play = t.plays.get(uid);
            if (play != null && (uid == viewer || !play.containsKey("tips"))) a.put("play", play);
            List<int[]> hand = t.hands.get(uid);
            if (hand != null) {
                Map<String, Object> poker = new LinkedHashMap<>();
                poker.put("count", hand.size());
                if (uid == viewer) poker.put("list", cardMaps(hand));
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
