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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's game servers: the bomb-cat card game of a room (its
 * table, draw pile, hands, turn and the ghost card's escape) and the game match pools. State is
 * kept in memory; every answer is computed from the request and that state.
 *
 * <p>Card types: 1 ghost, 2 escape, 3 peek, 4 near, 5 shuffle, 6 curse, 7 skip, 8 reverse, 9-13
 * target cards. Drawing the ghost without using an escape card puts the player out; an escape card
 * lets the player put the ghost back into the pile. The last player left wins. A drawer who lets
 * the time pass is out, a holder who lets it pass puts the ghost back anywhere.
 *
 * <p>Each action is told to the room as the game screen reads it (its actCode, numbered in rounds
 * from 1 in each game), as each gamer saw the table then; the room's game connection asks for those
 * after the round it last had (/cat/game/actions).
 */
public class BombCatEndpoints implements BackendModule {
    static final int ERR_GAME = 9001;
    /** gamer states, as the app reads them */
    static final int PREPARED = 2, PLAYING = 3, AUTO = 4, DEAD = 5;
    /** table states */
    static final int WAITING = 1, RUNNING = 2, OVER = 3;
    static final int GHOST = 1, ESCAPE = 2, PEEK = 3, NEAR = 4, SHUFFLE = 5, SKIP = 7, REVERSE = 8;
    /** action codes: a gamer's turn; a card drawn, played; a hand changed; a card given; the ghost put back;
     *  hands swapped; a hand seen; the ghost drawn (escape?); the ghost to put back (where?) */
    static final int TURN = 1010001, DRAWN = 2010001, PLAYED = 2010002, HAND = 2010003, GIVEN = 2010004,
            PUT_BACK = 2010005, SWAPPED = 2010007, SEEN = 2010008, GHOST_DRAWN = 6010002, PUT_BACK_ASKED = 6010005;
    /** the time a gamer has for each action */
    static final long ACT_MILLIS = 30_000L;

    /** One room's bomb-cat table. */
    static final class Table {
        final long roomId;
        long hostId;
        int status = WAITING;
        int model = 1;
        int direction = 1;
        int turn;
        int nextCardId = 1;
        final List<Long> order = new ArrayList<>();
        /** the players put out, in the order they went out */
        final List<Long> outOrder = new ArrayList<>();
        final Map<Long, Integer> states = new HashMap<>();
        final Map<Long, List<int[]>> hands = new HashMap<>();
        /** draw pile, top first; each card {id, type} */
        final List<int[]> pile = new ArrayList<>();
        /** the player who drew the ghost and has not escaped yet */
        long ghostDrawer;
        /** the player who escaped and puts the ghost back */
        long ghostHolder;
        int[] ghost;
        int[] lastCard;
        /** the target card last played has taken effect */
        boolean targeted;
        List<int[]> shown = new ArrayList<>();
        int shownPos = -1;
        /** when the one who must act now runs out of time */
        long deadline;
        /** the actions told, round i + 1 at i: each gamer's view of it (0: a watcher's) */
        final List<Map<Long, Object>> told = new ArrayList<>();

        Table(long roomId) {
            this.roomId = roomId;
        }

        long current() {
            return order.isEmpty() ? 0 : order.get(turn);
        }

        int[] card(int type) {
            return new int[]{nextCardId++, type};
        }
    }

    private final Map<Long, Table> tables = new HashMap<>();
    /** model type -> pool uuid -> user ids waiting */
    private final Map<Integer, Map<String, List<Long>>> pools = new HashMap<>();
    private final Random random = new Random();
    private BackendServer server;

    /** A bomb-cat room (template 103) plays bomb cat: its info carries game mode 4 in the group model (model type 6). */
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
        if (room.template == 103) {
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("game_mode_id", 4);
            model.put("model_type", 6);
            ((Map<String, Object>) info.get("room")).put("room_model", model);
        }
    }

    @Override
    public void register(Routes routes) {
        routes.on("/cat/game/sync", c -> answer(c, table(c)));
        routes.on("/cat/game/actions", this::actions);
        routes.on("/cat/game/prepare", this::prepare);
        routes.on("/cat/game/restart", this::prepare);
        routes.on("/cat/game/draw", this::draw);
        routes.on("/cat/game/play", this::play);
        routes.on("/cat/game/escape", this::escape);
        routes.on("/cat/game/rescue", this::rescue);
        routes.on("/cat/game/put_back", this::putBack);
        routes.on("/cat/game/change_hand", c -> answer(c, running(c)));
        routes.on("/cat/game/auto_cancel", this::autoCancel);
        routes.on("/cat/game/target", this::target);
        routes.on("/cat/game/over", this::over);
        routes.on("/game/match/start", this::matchStart);
        routes.on("/game/match/cancel", this::matchCancel);
    }

    // ---- for tests and other modules ----

    /**
     * Starts a room's game with these players (turn order as given, the first one's turn), their
     * hands (card types) and the draw pile (card types, top first).
     */
    public synchronized void deal(long roomId, List<Long> players, Map<Long, List<Integer>> handTypes,
                                  List<Integer> pileTypes) {
        Table t = new Table(roomId);
        t.hostId = players.get(0);
        t.status = RUNNING;
        for (long uid : players) {
            t.order.add(uid);
            t.states.put(uid, PLAYING);
            List<int[]> hand = new ArrayList<>();
            for (int type : handTypes.getOrDefault(uid, Collections.emptyList())) {
                hand.add(t.card(type));
            }
            t.hands.put(uid, hand);
        }
        for (int type : pileTypes) {
            t.pile.add(t.card(type));
        }
        tables.put(roomId, t);
        tell(t, TURN, t.current(), 0);
    }

    /** Seeds the deals and shuffles to come, so that a game started by its players deals a known deck. */
    public synchronized void seed(long seed) {
        random.setSeed(seed);
    }

    /** The card types in a player's hand, in order. */
    public synchronized List<Integer> handTypes(long roomId, long uid) {
        List<Integer> out = new ArrayList<>();
        Table t = tables.get(roomId);
        if (t != null && t.hands.get(uid) != null) {
            for (int[] c : t.hands.get(uid)) out.add(c[1]);
        }
        return out;
    }

    /** The draw pile's card types, top first. */
    public synchronized List<Integer> pileTypes(long roomId) {
        List<Integer> out = new ArrayList<>();
        Table t = tables.get(roomId);
        if (t != null) for (int[] c : t.pile) out.add(c[1]);
        return out;
    }

    public synchronized int gamerState(long roomId, long uid) {
        Table t = tables.get(roomId);
        return t == null ? 0 : t.states.getOrDefault(uid, 0);
    }

    public synchronized long currentGamer(long roomId) {
        Table t = tables.get(roomId);
        return t == null ? 0 : t.current();
    }

    /** Whether the user waits in a match pool of this model. */
    public synchronized boolean isMatching(int modelType, long uid) {
        for (List<Long> users : pools.getOrDefault(modelType, Collections.emptyMap()).values()) {
            if (users.contains(uid)) return true;
        }
        return false;
    }

    // ---- bomb cat ----

    private synchronized Table table(Call c) throws ApiError {
        c.requireUser();
        long roomId = c.paramLong("room_id", 0);
        if (roomId <= 0) throw new ApiError(Call.BAD_PARAM, "room_id missing");
        Table t = tables.computeIfAbsent(roomId, Table::new);
        if (t.status == RUNNING && System.currentTimeMillis() > t.deadline) {
            if (t.ghostDrawer != 0) out(t, t.ghostDrawer);
            else if (t.ghostHolder != 0) putBack(t, -2);
        }
        return t;
    }

    /** The actions told after the round the caller had, as he saw each. */
    private synchronized Object actions(Call c) throws ApiError {
        Table t = table(c);
        List<Object> beans = new ArrayList<>();
        for (int r = Math.max(0, c.paramInt("round", 0)); r < t.told.size(); r++) {
            beans.add(t.told.get(r).getOrDefault(c.user().id, t.told.get(r).get(0L)));
        }
        return Collections.singletonMap("gameRoomSnapDatas", beans);
    }

    /** Tells the room an action of this gamer (to: the other gamer it concerns), as each one sees it. */
    private void tell(Table t, int code, long gamer, long to) {
        t.deadline = System.currentTimeMillis() + ACT_MILLIS;
        Map<Long, Object> views = new HashMap<>();
        views.put(0L, view(0, t, code, gamer, to));
        for (long uid : t.order) views.put(uid, view(uid, t, code, gamer, to));
        t.told.add(views);
    }

    private Table running(Call c) throws ApiError {
        Table t = table(c);
        if (t.status != RUNNING || !t.order.contains(c.user().id)) throw new ApiError(ERR_GAME, "游戏未开始");
        return t;
    }

    private Table myTurn(Call c) throws ApiError {
        Table t = running(c);
        if (t.current() != c.user().id) throw new ApiError(ERR_GAME, "还没轮到你");
        return t;
    }

    private synchronized Object prepare(Call c) throws ApiError {
        Table t = table(c);
        long me = c.user().id;
        if (t.status == RUNNING) throw new ApiError(ERR_GAME, "游戏进行中");
        if (t.status == OVER) {
            List<Long> again = new ArrayList<>(t.order);
            Table fresh = new Table(t.roomId);
            fresh.hostId = t.hostId;
            for (long uid : again) fresh.states.put(uid, uid == me ? PREPARED : 1);
            fresh.order.addAll(again);
            tables.put(t.roomId, fresh);
            t = fresh;
        }
        if (t.hostId == 0) t.hostId = me;
        if (!t.order.contains(me)) t.order.add(me);
        t.states.put(me, PREPARED);
        boolean allReady = t.order.size() >= 2;
        for (long uid : t.order) allReady &= t.states.get(uid) == PREPARED;
        if (allReady) start(t);
        return answer(c, t);
    }

    /** Deals four cards and an escape card to each player; the pile gets one ghost fewer than players. */
    private void start(Table t) {
        List<int[]> deck = new ArrayList<>();
        for (int i = 0; i < t.order.size() * 6; i++) deck.add(t.card(3 + random.nextInt(11)));
        for (int i = 0; i < t.order.size(); i++) deck.add(t.card(ESCAPE));
        Collections.shuffle(deck, random);
        for (long uid : t.order) {
            List<int[]> hand = new ArrayList<>();
            for (int i = 0; i < 4; i++) hand.add(deck.remove(deck.size() - 1));
            hand.add(t.card(ESCAPE));
            t.hands.put(uid, hand);
            t.states.put(uid, PLAYING);
        }
        for (int i = 1; i < t.order.size(); i++) deck.add(t.card(GHOST));
        Collections.shuffle(deck, random);
        t.pile.clear();
        t.pile.addAll(deck);
        t.turn = 0;
        t.status = RUNNING;
        tell(t, TURN, t.current(), 0);
    }

    private synchronized Object draw(Call c) throws ApiError {
        Table t = myTurn(c);
        long me = c.user().id;
        if (t.ghostDrawer != 0 || t.ghostHolder != 0) throw new ApiError(ERR_GAME, "请先处理鬼魂牌");
        if (t.pile.isEmpty()) throw new ApiError(ERR_GAME, "摸牌区没有牌了");
        int[] card = t.pile.remove(0);
        t.lastCard = card;
        t.targeted = true;
        t.shown = new ArrayList<>();
        t.shown.add(card);
        if (card[1] == GHOST) {
            t.ghostDrawer = me;
            t.ghost = card;
            tell(t, DRAWN, me, me);
            tell(t, GHOST_DRAWN, me, me);
        } else {
            t.hands.get(me).add(card);
            pass(t);
            tell(t, DRAWN, me, 0);
            tell(t, TURN, t.current(), 0);
        }
        return answer(c, t);
    }

    private synchronized Object play(Call c) throws ApiError {
        Table t = myTurn(c);
        long me = c.user().id;
        if (t.ghostDrawer != 0 || t.ghostHolder != 0) throw new ApiError(ERR_GAME, "请先处理鬼魂牌");
        int cardId = c.paramInt("card_id", 0);
        int[] card = take(t.hands.get(me), cardId);
        if (card == null) throw new ApiError(ERR_GAME, "你没有这张牌");
        if (card[1] == ESCAPE) {
            t.hands.get(me).add(card);
            throw new ApiError(ERR_GAME, "逃脱牌只能在抽到鬼魂牌时使用");
        }
        t.lastCard = card;
        t.targeted = false;
        t.shown = new ArrayList<>();
        t.shownPos = -1;
        switch (card[1]) {
            case PEEK:
                t.shown.addAll(t.pile.subList(0, Math.min(3, t.pile.size())));
                break;
            case NEAR:
                for (int i = 0; i < t.pile.size(); i++) {
                    if (t.pile.get(i)[1] == GHOST) {
                        t.shownPos = i + 1;
                        break;
                    }
                }
                break;
            case SHUFFLE:
                Collections.shuffle(t.pile, random);
                break;
            case SKIP:
                pass(t);
                break;
            case REVERSE:
                t.direction = -t.direction;
                pass(t);
                break;
            default:
                break;
        }
        tell(t, PLAYED, me, 0);
        tell(t, TURN, t.current(), 0);
        return answer(c, t);
    }

    private synchronized Object escape(Call c) throws ApiError {
        Table t = running(c);
        long me = c.user().id;
        if (t.ghostDrawer != me) throw new ApiError(ERR_GAME, "你没有抽到鬼魂牌");
        if (c.paramInt("type", 0) == 1) {
            if (!useEscape(t, me)) throw new ApiError(ERR_GAME, "你没有逃脱牌");
            escaped(t, me, me);
        } else {
            out(t, me);
        }
        return answer(c, t);
    }

    private synchronized Object rescue(Call c) throws ApiError {
        Table t = running(c);
        long me = c.user().id;
        long drawer = t.ghostDrawer;
        if (drawer == 0 || drawer == me) throw new ApiError(ERR_GAME, "没有需要救援的队友");
        if (c.paramInt("type", 0) == 1) {
            if (!useEscape(t, me)) throw new ApiError(ERR_GAME, "你没有逃脱牌");
            escaped(t, me, drawer);
        } else {
            out(t, drawer);
        }
        return answer(c, t);
    }

    /** An escape card of the user (the drawer's or his teammate's) saved the drawer, who puts the ghost back. */
    private void escaped(Table t, long user, long drawer) {
        t.ghostDrawer = 0;
        t.ghostHolder = drawer;
        tell(t, HAND, user, drawer);
        tell(t, PUT_BACK_ASKED, drawer, drawer);
    }

    private synchronized Object putBack(Call c) throws ApiError {
        Table t = running(c);
        if (t.ghostHolder != c.user().id) throw new ApiError(ERR_GAME, "没有要放回的鬼魂牌");
        // pos: 1-5 from the top, -1 the bottom, -2 anywhere
        putBack(t, c.paramInt("pos", 1));
        return answer(c, t);
    }

    private void putBack(Table t, int pos) {
        long holder = t.ghostHolder;
        int size = t.pile.size();
        int index = pos == -1 ? size : pos == -2 ? random.nextInt(size + 1) : Math.max(0, Math.min(pos - 1, size));
        t.pile.add(index, t.ghost);
        t.ghost = null;
        t.ghostHolder = 0;
        t.shown = new ArrayList<>();
        t.shownPos = pos;
        pass(t);
        tell(t, PUT_BACK, holder, 0);
        tell(t, TURN, t.current(), 0);
    }

    /**
     * The target card the player just played takes effect on another living player: 9 and 10 hand
     * him the turn, 11 takes a random card of his, 12 swaps the two hands, 13 shows his hand.
     */
    private synchronized Object target(Call c) throws ApiError {
        Table t = myTurn(c);
        long me = c.user().id;
        long to = c.paramLong("to_gamer", 0);
        int type = t.lastCard == null ? 0 : t.lastCard[1];
        if (type < 9 || type > 13 || t.targeted) throw new ApiError(ERR_GAME, "没有需要选择目标的牌");
        if (to == me || !t.order.contains(to) || t.states.get(to) == DEAD) throw new ApiError(ERR_GAME, "不能选择这名玩家");
        List<int[]> mine = t.hands.get(me);
        List<int[]> his = t.hands.get(to);
        t.targeted = true;
        t.shown = new ArrayList<>();
        if (type == 9 || type == 10) {
            t.turn = t.order.indexOf(to);
        } else if (type == 11) {
            if (his.isEmpty()) throw new ApiError(ERR_GAME, "对方没有手牌");
            int[] card = his.remove(random.nextInt(his.size()));
            mine.add(card);
            t.shown.add(card);
            tell(t, GIVEN, to, me);
        } else if (type == 12) {
            t.hands.put(me, his);
            t.hands.put(to, mine);
            tell(t, SWAPPED, me, to);
        } else {
            t.shown.addAll(his);
            tell(t, SEEN, me, to);
        }
        tell(t, TURN, t.current(), 0);
        return answer(c, t);
    }

    private synchronized Object autoCancel(Call c) throws ApiError {
        Table t = running(c);
        long me = c.user().id;
        if (t.states.get(me) == AUTO) t.states.put(me, PLAYING);
        return answer(c, t);
    }

    private static int[] take(List<int[]> hand, int cardId) {
        for (int i = 0; hand != null && i < hand.size(); i++) {
            if (hand.get(i)[0] == cardId) return hand.remove(i);
        }
        return null;
    }

    private static boolean useEscape(Table t, long uid) {
        List<int[]> hand = t.hands.get(uid);
        for (int i = 0; hand != null && i < hand.size(); i++) {
            if (hand.get(i)[1] == ESCAPE) {
                hand.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The player is out (the ghost is discarded with him); the last one left ends the game. */
    private void out(Table t, long uid) {
        t.states.put(uid, DEAD);
        t.outOrder.add(uid);
        t.ghostDrawer = 0;
        t.ghost = null;
        long alive = t.order.stream().filter(u -> t.states.get(u) != DEAD).count();
        tell(t, HAND, uid, 0);
        if (alive <= 1) {
            t.status = OVER;
        } else {
            pass(t);
            tell(t, TURN, t.current(), 0);
        }
    }

    /**
     * The ended game's result board (the app's CatOver, push type 2: the round is over): the player
     * left first, then the others from the last one out to the first.
     */
    private synchronized Object over(Call c) throws ApiError {
        Table t = table(c);
        if (t.status != OVER) throw new ApiError(ERR_GAME, "游戏未结束");
        List<Long> ranked = new ArrayList<>();
        for (long uid : t.order) if (t.states.get(uid) != DEAD) ranked.add(uid);
        for (int i = t.outOrder.size() - 1; i >= 0; i--) ranked.add(t.outOrder.get(i));
        List<Map<String, Object>> board = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            Accounts.User user = c.server().accounts().byId(ranked.get(i));
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("uid", String.valueOf(ranked.get(i)));
            p.put("userName", user == null ? "" : user.nickname);
            p.put("userIcon", user == null ? "" : user.avatar);
            p.put("result", "第" + (i + 1) + "名");
            p.put("color", i == 0 ? "#FFD700" : "#FFFFFF");
            board.add(p);
        }
        Map<String, Object> over = new LinkedHashMap<>();
        over.put("pushType", 2);
        over.put("gType", 1);
        over.put("gModel", t.model);
        over.put("roomId", t.roomId);
        over.put("board", board);
        return over;
    }

    private static void pass(Table t) {
        int n = t.order.size();
        for (int i = 0; i < n; i++) {
            t.turn = ((t.turn + t.direction) % n + n) % n;
            if (t.states.get(t.current()) != DEAD) return;
        }
    }

    /** The table as the app's CatBean: the caller sees his own hand only; its round, the last one told. */
    private Object answer(Call c, Table t) {
        return view(c.user().id, t, 0, t.current(), t.ghostDrawer != 0 ? t.ghostDrawer : t.ghostHolder);
    }

    /**
     * The table as the gamer me sees it (the gamers and their names), with the action of this code by the gamer (to:
     * the other one it concerns).
     */
    private Object view(long me, Table t, int code, long gamer, long to) {
        List<Map<String, Object>> gamers = new ArrayList<>();
        List<Map<String, Object>> players = new ArrayList<>();
        int ghosts = 0;
        for (int[] card : t.pile) if (card[1] == GHOST) ghosts++;
        for (long uid : t.order) {
            Map<String, Object> g = new LinkedHashMap<>();
            List<int[]> hand = t.hands.getOrDefault(uid, Collections.emptyList());
            g.put("uid", uid);
            g.put("state", t.states.getOrDefault(uid, 1));
            g.put("partyId", 0);
            g.put("cardNum", hand.size());
            if (uid == me) g.put("myCards", cards(hand));
            gamers.add(g);
            Accounts.User user = server.accounts().byId(uid);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("uid", String.valueOf(uid));
            p.put("userName", user == null ? "" : user.nickname);
            p.put("userIcon", user == null ? "" : user.avatar);
            players.add(p);
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", t.roomId);
        room.put("actDirect", t.direction);
        room.put("gameStatus", t.status);
        room.put("gameModel", t.model);
        room.put("bombCatType", 1);
        room.put("hostId", t.hostId);
        room.put("gamers", gamers);
        room.put("players", players);
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("actCode", code);
        // an action told is the round after the last; the table now is the last round
        int round = code == 0 ? t.told.size() : t.told.size() + 1;
        action.put("curRound", round);
        action.put("preRound", code == 0 ? round : round - 1);
        action.put("actDirect", t.direction);
        action.put("currentGamer", gamer);
        action.put("toGamer", to);
        action.put("totalCardNum", t.pile.size());
        action.put("guiCardNum", ghosts);
        if (t.lastCard != null) action.put("lastCard", card(t.lastCard));
        if (t.lastCard != null) action.put("playCard", card(t.lastCard));
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("cards", cards(t.shown));
        ext.put("pos", t.shownPos);
        action.put("cardExt", ext);
        action.put("timeoutAt", t.deadline);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("gRoom", room);
        bean.put("action", action);
        return bean;
    }

    private static List<Map<String, Object>> cards(List<int[]> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int[] c : list) out.add(card(c));
        return out;
    }

    private static Map<String, Object> card(int[] c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c[0]);
        m.put("cType", c[1]);
        return m;
    }

    // ---- match pools ----

    private synchronized Object matchStart(Call c) throws ApiError {
        long me = c.requireUser().id;
        int model = c.paramInt("model_type", 0);
        if (model <= 0) throw new ApiError(Call.BAD_PARAM, "model_type missing");
        Map<String, List<Long>> byPool = pools.computeIfAbsent(model, k -> new LinkedHashMap<>());
        String pool = byPool.isEmpty() ? UUID.randomUUID().toString() : byPool.keySet().iterator().next();
        List<Long> users = byPool.computeIfAbsent(pool, k -> new ArrayList<>());
        if (!users.contains(me)) users.add(me);
        return matchState(me, model, pool, 1, "");
    }

    private synchronized Object matchCancel(Call c) throws ApiError {
        long me = c.requireUser().id;
        int model = c.paramInt("model_type", 0);
        String pool = c.param("pool_uuid", "");
        List<Long> users = pools.getOrDefault(model, Collections.emptyMap()).get(pool);
        if (users == null || !users.remove(Long.valueOf(me))) throw new ApiError(ERR_GAME, "你不在匹配中");
        return matchState(me, model, pool, 0, "已取消匹配");
    }

    private Map<String, Object> matchState(long me, int model, String pool, int state, String toast) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("model_type", model);
        out.put("user_id", me);
        out.put("state", state);
        out.put("pool_uuid", pool);
        out.put("plan_time", 30);
        out.put("toast", toast);
        return out;
    }
}
