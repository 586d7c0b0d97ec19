package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the "who is undercover" (谁是卧底, game id 2) game server, a plain one that lets a room of
 * template 100 run its rounds. A round starts with the users on the room's guest seats (at least
 * MIN_PLAYERS; the app has no start command: a manager's own call starts it, /chatroom/undercover/start):
 * one of them, drawn at random, is the undercover and gets the other word of the pair. The players
 * describe in seat order (stage 2; the speaker ends his turn, /chatroom/undercover/close_speak), then
 * all vote (stage 3, /chatroom/undercover/vote); once every player still in has voted, the most voted
 * is out (a tie puts nobody out). The undercover out, the others win; two players left with the
 * undercover among them, he wins (stage 7, /chatroom/undercover/result); else the next round of
 * describing starts. /chatroom/undercover/sync answers the round as the caller may see it (his own
 * word only), each change raising its version v; each change is also pushed to the room's users, each
 * his own view, as the room command SYNC over the IM stand-in. At the game's end the view carries the
 * toasts of the result and of the MVP.
 */
public class UndercoverEndpoints implements BackendModule {
    public static final int GAME_ID = 2;
    public static final int MIN_PLAYERS = 3, MAX_PLAYERS = 8, SPEAK_SECONDS = 60, VOTE_SECONDS = 30;
    static final int ERR_GAME = 9201;
    /** The room command that carries the round to a user in the room (the app's CMD_UNDERCOVER_SYNC). */
    public static final int SYNC = 9088;
    static final String[][] WORDS = {{"牛奶", "豆浆"}, {"饺子", "包子"}, {"眼镜", "墨镜"}, {"蝴蝶", "蜜蜂"}};

    /** One room's round. */
    static final class Game {
        int stage = 2;
        int v = 1;
        int round = 1;
        final int wordId;
        /** the players in seat order, and their seat numbers */
        final List<Long> players = new ArrayList<>();
        final Map<Long, Integer> seatOf = new LinkedHashMap<>();
        final long spy;
        final Set<Long> out = new LinkedHashSet<>();
        /** voter -> voted, of this round */
        final Map<Long, Long> votes = new LinkedHashMap<>();
        int speaker;
        long stepEnd;
        String winSide = "";

        Game(int wordId, long spy) {
            this.wordId = wordId;
            this.spy = spy;
        }

        List<Long> alive() {
            List<Long> in = new ArrayList<>();
            for (long p : players) {
                if (!out.contains(p)) in.add(p);
            }
            return in;
        }

        long speakerId() {
            List<Long> in = alive();
            return stage == 2 && speaker < in.size() ? in.get(speaker) : 0;
        }
    }

    /** read without this module's lock by the room's info (the room module's lock is taken first there) */
    private final Map<Long, Game> games = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private BackendServer server;
    private ChatRoomEndpoints rooms;

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/undercover/start", this::start);
        routes.on("/chatroom/undercover/sync", this::sync);
        routes.on("/chatroom/undercover/rule", c -> rule());
        routes.on("/chatroom/undercover/close_speak", this::closeSpeak);
        routes.on("/chatroom/undercover/vote", this::vote);
        routes.on("/chatroom/undercover/result", this::result);
    }

    @Override
    public void started(BackendServer server) {
        this.server = server;
        rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::gamingInfo);
        }
    }

    // ---- for tests ----

    /** The undercover of the room's round (0: none). */
    public long spyOf(long roomId) {
        Game g = games.get(roomId);
        return g == null ? 0 : g.spy;
    }

    /** The word the user got in the room's round. */
    public String wordOf(long roomId, long userId) {
        Game g = games.get(roomId);
        return g == null || !g.players.contains(userId) ? "" : WORDS[g.wordId][userId == g.spy ? 1 : 0];
    }

    /** Whom the user voted for this round (0: not yet). */
    public synchronized long voteOf(long roomId, long userId) {
        Game g = games.get(roomId);
        Long to = g == null ? null : g.votes.get(userId);
        return to == null ? 0 : to;
    }

    public int stageOf(long roomId) {
        Game g = games.get(roomId);
        return g == null ? 0 : g.stage;
    }

    // ---- endpoints ----

    private synchronized Object start(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ERR_GAME, "只有房主或管理员可以开始游戏");
        }
        Game running = games.get(room.id);
        if (running != null && running.stage != 7) {
            throw new ApiError(ERR_GAME, "游戏进行中");
        }
        List<long[]> seated = new ArrayList<>();
        synchronized (rooms) {
            for (ChatRoomEndpoints.Seat seat : room.seats) {
                if (seat.type != 1 && seat.userId != 0) {
                    seated.add(new long[]{seat.userId, seat.index});
                }
            }
        }
        if (seated.size() < MIN_PLAYERS) {
            throw new ApiError(ERR_GAME, "至少" + MIN_PLAYERS + "人才能开始");
        }
        Game g = new Game(random.nextInt(WORDS.length), seated.get(random.nextInt(seated.size()))[0]);
        for (long[] s : seated) {
            g.players.add(s[0]);
            g.seatOf.put(s[0], (int) s[1]);
        }
        g.v = running == null ? 1 : running.v + 1;
        g.stepEnd = now() + SPEAK_SECONDS;
        games.put(room.id, g);
        pushSync(room, g);
        return null;
    }

    private synchronized Object closeSpeak(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Game g = game(call);
        if (g.speakerId() != me.id) {
            throw new ApiError(ERR_GAME, "还没轮到你发言");
        }
        g.speaker++;
        if (g.speaker >= g.alive().size()) {
            g.stage = 3;
            g.votes.clear();
            g.stepEnd = now() + VOTE_SECONDS;
        } else {
            g.stepEnd = now() + SPEAK_SECONDS;
        }
        g.v++;
        pushSync(room(call), g);
        return null;
    }

    private synchronized Object vote(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Game g = game(call);
        long to = call.paramLong("vote_id", 0);
        List<Long> alive = g.alive();
        if (g.stage != 3) {
            throw new ApiError(ERR_GAME, "现在不是投票时间");
        }
        if (!alive.contains(me.id) || g.votes.containsKey(me.id)) {
            throw new ApiError(ERR_GAME, "你不能投票");
        }
        if (!alive.contains(to) || to == me.id) {
            throw new ApiError(ERR_GAME, "不能投给该玩家");
        }
        g.votes.put(me.id, to);
        if (g.votes.size() == alive.size()) {
            settleVotes(g);
        }
        g.v++;
        pushSync(room(call), g);
        return null;
    }

    /** Every player still in has voted: the most voted is out, and the round or the game ends. */
    private void settleVotes(Game g) {
        Map<Long, Integer> count = new LinkedHashMap<>();
        for (long to : g.votes.values()) {
            count.merge(to, 1, Integer::sum);
        }
        long most = 0;
        int best = 0;
        boolean tie = false;
        for (Map.Entry<Long, Integer> e : count.entrySet()) {
            if (e.getValue() > best) {
                most = e.getKey();
                best = e.getValue();
                tie = false;
            } else if (e.getValue() == best) {
                tie = true;
            }
        }
        if (!tie) {
            g.out.add(most);
        }
        if (g.out.contains(g.spy)) {
            g.winSide = "farmer";
            g.stage = 7;
        } else if (g.alive().size() <= 2) {
            g.winSide = "spy";
            g.stage = 7;
        } else {
            g.stage = 2;
            g.round++;
            g.speaker = 0;
            g.votes.clear();
            g.stepEnd = now() + SPEAK_SECONDS;
        }
    }

    private synchronized Object sync(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        Game g = games.get(room.id);
        if (g == null) {
            return null;
        }
        return view(room, g, me.id);
    }

    /** The round as the user sees it: the sync's answer, and the room command pushed to him on each change. */
    private Map<String, Object> view(ChatRoomEndpoints.Room room, Game g, long viewer) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("v", g.v);
        out.put("rid", room.id);
        out.put("gid", GAME_ID);
        out.put("stage", g.stage);
        out.put("c_s_uid", g.speakerId() == 0 ? "" : String.valueOf(g.speakerId()));
        boolean canVote = g.stage == 3 && g.alive().contains(viewer) && !g.votes.containsKey(viewer);
        List<Map<String, Object>> ms = new ArrayList<>();
        int seatCount;
        synchronized (rooms) {
            seatCount = room.seats.size();
        }
        for (int i = 0; i < seatCount; i++) {
            ms.add(seat(g, i, viewer, canVote));
        }
        out.put("ms", ms);
        Map<String, Object> ps = new LinkedHashMap<>();
        if (g.players.contains(viewer)) {
            ps.put(String.valueOf(viewer), personal(g, viewer, canVote));
        }
        ps.put("9", personal(g, 0, false));
        out.put("ps", ps);
        out.put("ds", g.stage == 7 ? endToasts(g) : new ArrayList<>());
        return out;
    }

    /**
     * Pushes the round's change to everyone in the room, each his own view (his word), as the room
     * command SYNC over IM.
     */
    private void pushSync(ChatRoomEndpoints.Room room, Game g) {
        if (IMServer.get() == null) {
            return;
        }
        for (long uid : rooms.membersOf(room)) {
            Map<String, Object> command = new LinkedHashMap<>();
            command.put("room_id", room.id);
            command.put("cmd", SYNC);
            command.put("data", view(room, g, uid));
            IMServer.get().sendSystem(uid, 10, 403, "8001", new Gson().toJson(command));
        }
    }

    /**
     * The toasts of the game's end: who won, then the MVP: the undercover when he won, else the first
     * player whose vote (in the last round) went to him.
     */
    private List<Map<String, Object>> endToasts(Game g) {
        long mvp = g.spy;
        if (g.winSide.equals("farmer")) {
            for (Map.Entry<Long, Long> e : g.votes.entrySet()) {
                if (e.getValue() == g.spy) {
                    mvp = e.getKey();
                    break;
                }
            }
        }
        Accounts.User u = server.accounts().byId(mvp);
        List<Map<String, Object>> ds = new ArrayList<>();
        ds.add(toast("game_result", g.winSide.equals("farmer") ? "平民胜利" : "卧底胜利",
                "卧底词：" + WORDS[g.wordId][1], 0, ""));
        ds.add(toast("mvp", "MVP", u == null ? "" : u.nickname, mvp, u == null ? "" : u.avatar));
        return ds;
    }

    private static Map<String, Object> toast(String type, String title, String content, long outId, String avatar) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("type", type);
        t.put("duration", 3);
        t.put("out_id", outId);
        t.put("avatar", avatar);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("title", Map.of("color", "#FFFFFF", "msg", title));
        msg.put("content", Map.of("color", "#FFFFFF", "msg", content));
        t.put("msg", msg);
        return t;
    }

    /** The game seat of the room's seat of that number (uid 0: nobody plays there). */
    private Map<String, Object> seat(Game g, int index, long viewer, boolean canVote) {
        long uid = 0;
        for (Map.Entry<Long, Integer> e : g.seatOf.entrySet()) {
            if (e.getValue() == index) uid = e.getKey();
        }
        boolean in = uid != 0 && !g.out.contains(uid);
        List<String> voters = new ArrayList<>();
        for (Map.Entry<Long, Long> e : g.votes.entrySet()) {
            if (e.getValue() == uid) voters.add(String.valueOf(e.getKey()));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("n", index);
        m.put("uid", uid);
        m.put("status", uid == 0 ? 0 : g.out.contains(uid) ? 3 : g.stage == 3 ? 4 : 1);
        m.put("saying", uid != 0 && uid == g.speakerId() ? 1 : 0);
        m.put("vo", canVote && in && uid != viewer ? 1 : 0);
        m.put("vl", voters);
        m.put("role", g.stage == 7 && uid != 0 ? (uid == g.spy ? "s" : "f") : "");
        m.put("d", SPEAK_SECONDS);
        m.put("end", g.stepEnd);
        return m;
    }

    /** What the player (0: a spectator) sees: his word, what to do now, the step's time left. */
    private Map<String, Object> personal(Game g, long uid, boolean canVote) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("w", uid == 0 ? "" : WORDS[g.wordId][uid == g.spy ? 1 : 0]);
        m.put("g", uid != 0 && uid == g.spy ? 1 : 0);
        m.put("a", g.stage == 2 ? (uid != 0 && uid == g.speakerId() ? 4 : 5) : canVote ? 8 : 0);
        m.put("s_vl", 1);
        m.put("duration", g.stage == 7 ? 0 : Math.max(0, g.stepEnd - now()));
        m.put("end", g.stepEnd);
        return m;
    }

    private synchronized Object result(Call call) throws ApiError {
        call.requireUser();
        Game g = game(call);
        if (g.stage != 7) {
            throw new ApiError(ERR_GAME, "游戏还未结束");
        }
        Map<String, Object> words = new LinkedHashMap<>();
        words.put("id", g.wordId + 1);
        words.put("farmer", WORDS[g.wordId][0]);
        words.put("spy", WORDS[g.wordId][1]);
        List<Map<String, Object>> sides = new ArrayList<>();
        for (String side : new String[]{"spy", "farmer"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long p : g.players) {
                if ((p == g.spy) != side.equals("spy")) continue;
                Accounts.User u = server.accounts().byId(p);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("micro_id", g.seatOf.get(p));
                user.put("user_id", p);
                user.put("nickname", u == null ? "" : u.nickname);
                user.put("avatar", u == null ? "" : u.avatar);
                user.put("ygb", side.equals(g.winSide) ? "+10" : "-10");
                user.put("is_out", g.out.contains(p) ? 1 : 0);
                user.put("is_owner", 0);
                list.add(user);
            }
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("side", side);
            s.put("list", list);
            sides.add(s);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("win_side", g.winSide);
        out.put("can_vote", 1);
        out.put("words", words);
        out.put("result", sides);
        return out;
    }

    private static Object rule() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("text", "每人拿到一个词，其中一人（卧底）的词与其他人不同。轮流描述自己的词，然后投票选出卧底；卧底被投出则平民胜，只剩两人时卧底仍在则卧底胜。");
        m.put("max_num", MAX_PLAYERS);
        m.put("min_num", MIN_PLAYERS);
        m.put("intro", "谁是卧底");
        m.put("ygb", 0);
        m.put("d_ygb", 40);
        m.put("props", new ArrayList<>());
        m.put("enough", 1);
        return m;
    }

    private ChatRoomEndpoints.Room room(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(Call.BAD_PARAM, "房间不存在");
        }
        return room;
    }

    private Game game(Call call) throws ApiError {
        Game g = games.get(room(call).id);
        if (g == null) {
            throw new ApiError(ERR_GAME, "游戏未开始");
        }
        return g;
    }

    /** A room with a round on is in game 2 (the app shows its game mode). */
    private void gamingInfo(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        if (room.template != 100 || !games.containsKey(room.id)) {
            return;
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("game_id", GAME_ID);
        g.put("game_name", "谁是卧底");
        g.put("game_method", "73686569736869776f6469");
        g.put("status", games.get(room.id).stage);
        info.put("gaming", g);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
