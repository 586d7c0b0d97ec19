/*
 * Game commands and the delayed round timers run under this module's lock, on the one room's Game
 * in the games map. A command checks its status, changes the game and pushes the new state to the
 * room. Each timer keeps the round it was set for and does nothing if the game has been closed,
 * replaced or has moved on by the time it fires. The settled state is pushed once, and the game
 * then goes straight back to waiting with no players. The scores stay for the settlement query
 * until the next start clears them.
 */
package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the draw-and-guess (你画我猜) game server, a plain one that lets a room of template 12
 * run its rounds. The app sends the game's commands through the room's game command
 * (ChatRoomEndpoints hands on those of this game: "biz" and "command" are hex-encoded names, "params"
 * a JSON object) and gets the game's state back as the room command 9089 (ChatRoomPlayGameSyncBean).
 * A manager opens the game (status 1, the opener hosts it); seated users get ready; the host starts
 * it with at least two ready players (status 2, the first player picks a word); the word picked
 * (status 3), the others guess: a right guess scores 2 for the guesser and 1 for the drawer; once
 * all have guessed (or the drawing time is over) the round ends (status 4, the answer) and the next
 * player draws; after the last one the game is settled (status 5) and waits for players again.
 */
public class DrawGuessEndpoints implements BackendModule {
    /** The game's key ("biz") as the app sends it: "nihuawocai" hex-encoded. */
    public static final String BIZ = "6e69687561776f636169";
    /** The game's id (as the app's games menu maps it) and the template of its rooms. */
    static final String GAME_ID = "1";
    static final int TEMPLATE = 12;
    static final int ERR_GAME = 9101;
    static final int DESC_TIME = 60, PICK_TIME = 10, ANSWER_SECONDS = 6;
    static final String[][] WORDS = {{"苹果", "水果"}, {"飞机", "交通工具"}, {"太阳", "自然"}, {"雨伞", "生活用品"},
            {"月亮", "自然"}, {"自行车", "交通工具"}, {"西瓜", "水果"}, {"眼镜", "生活用品"}};

    /** One room's game. */
    static final class Game {
        final long roomId;
        final long hostId;
        int status = 1;
        int round;
        /** the ready players, in the order they got ready; each draws once */
        final List<Long> players = new ArrayList<>();
        final Set<Long> guessed = new LinkedHashSet<>();
        final Map<Long, Integer> scores = new LinkedHashMap<>();
        final Map<Long, Integer> roundScores = new HashMap<>();
        int nextWord;
        String word = "";
        String desc = "";
        int timer;

        Game(long roomId, long hostId) {
            this.roomId = roomId;
            this.hostId = hostId;
        }

        long describer() {
            return status >= 2 && round >= 1 && round <= players.size() ? players.get(round - 1) : 0;
        }
    }

    /** read without this module's lock by the room's info (the room module's lock is taken first there) */
    private final Map<Long, Game> games = new java.util.concurrent.ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "draw-guess-timer");
        t.setDaemon(true);
        return t;
    });
    private BackendServer server;
    private ChatRoomEndpoints rooms;

    @Override
    public void register(Routes routes) {
        // its commands come through the room's game command (ChatRoomEndpoints)
    }

    @Override
    public void started(BackendServer server) {
        this.server = server;
        rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::gamingInfo);
        }
    }

    /** The text of a hex-encoded name of the protocol. */
    static String name(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    /** One command of the game; the answer is a text (JSON) as the app reads it. */
    synchronized Object command(Call call, Accounts.User me) throws ApiError {
        JsonObject p;
        try {
            p = JsonParser.parseString(call.param("params", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 params");
        }
        String command;
        try {
            command = name(call.param("command", ""));
        } catch (RuntimeException e) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 command");
        }
        if (command.equals("rules")) {
            return rules();
        }
        long roomId = p.has("room_id") ? p.get("room_id").getAsLong() : 0;
        ChatRoomEndpoints.Room room = rooms.room(roomId);
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        Game game = games.get(roomId);
        switch (command) {
            case "intoGame":
                if (!room.canManage(me.id)) {
                    throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
                }
                if (game == null || game.status == 0) {
                    game = new Game(roomId, me.id);
                    games.put(roomId, game);
                }
                sync(room, game);
                return "";
            case "snap":
                return snap(game);
            case "settlement":
                return gson.toJson(results(game));
            default:
                break;
        }
        if (game == null || game.status == 0) {
            throw new ApiError(ERR_GAME, "游戏未开启");
        }
        switch (command) {
            case "ready":
                if (game.status != 1) {
                    throw new ApiError(ERR_GAME, "游戏中，请稍后再试");
                }
                if (me.id == game.hostId || room.seatOf(me.id) == null) {
                    throw new ApiError(ERR_GAME, "上麦后才能准备");
                }
                if (!game.players.contains(me.id)) {
                    game.players.add(me.id);
                }
                return "";
            case "cancelTo":
                if (game.status == 1) {
                    game.players.remove(me.id);
                }
                return "";
            case "startGame":
                if (me.id != game.hostId) {
                    throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有主持人可以开始游戏");
                }
                if (game.status != 1) {
                    throw new ApiError(ERR_GAME, "游戏中，请稍后再试");
                }
                game.players.removeIf(id -> room.seatOf(id) == null);
                if (game.players.size() < 2) {
                    throw new ApiError(ERR_GAME, "最少2人才能开启游戏哟");
                }
                game.scores.clear();
                for (long id : game.players) {
                    game.scores.put(id, 0);
                }
                nextRound(room, game);
                return "";
            case "getWords": {
                requireDescriber(game, me, 2);
                List<Map<String, String>> words = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    String[] w = WORDS[game.nextWord++ % WORDS.length];
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("word", w[0]);
                    m.put("desc", w[1]);
                    words.add(m);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("words", words);
                return gson.toJson(answer);
            }
            case "pickWord": {
                requireDescriber(game, me, 2);
                String word = p.has("word") ? p.get("word").getAsString() : "";
                if (word.isEmpty()) {
                    throw new ApiError(Call.BAD_PARAM, "缺少参数 word");
                }
                game.word = word;
                game.desc = p.has("desc") ? p.get("desc").getAsString() : "";
                game.status = 3;
                game.timer = DESC_TIME;
                game.guessed.clear();
                sync(room, game);
                int round = game.round;
                timers.schedule(() -> timeUp(roomId, round), DESC_TIME, TimeUnit.SECONDS);
                return "";
            }
            case "guess": {
                if (game.status != 3 || !game.players.contains(me.id) || me.id == game.describer()) {
                    throw new ApiError(ERR_GAME, "现在不能猜");
                }
                String word = p.has("word") ? p.get("word").getAsString().trim() : "";
                Map<String, Object> answer = new LinkedHashMap<>();
                boolean right = word.equals(game.word) && game.guessed.add(me.id);
                answer.put("right", right ? 1 : 0);
                if (right) {
                    score(game, me.id, 2);
                    score(game, game.describer(), 1);
                    if (game.guessed.size() >= game.players.size() - 1) {
                        endRound(room, game);
                    }
                }
                return gson.toJson(answer);
            }
            case "closeGame":
                if (me.id != game.hostId && !room.canManage(me.id)) {
                    throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
                }
                game.status = 0;
                sync(room, game);
                games.remove(roomId);
                return "";
            case "rate":
            case "wordsFeedBack":
                return "";
            default:
                throw new ApiError(Call.BAD_PARAM, "未知命令");
        }
    }

    private static void requireDescriber(Game game, Accounts.User me, int status) throws ApiError {
        if (game.status != status || me.id != game.describer()) {
            throw new ApiError(ERR_GAME, "你不是本轮的描述者");
        }
    }

    private static void score(Game game, long userId, int points) {
        game.scores.merge(userId, points, Integer::sum);
        game.roundScores.merge(userId, points, Integer::sum);
    }

    /** The next player draws (status 2), or, after the last one, the game is settled (status 5). */
    private void nextRound(ChatRoomEndpoints.Room room, Game game) {
        game.word = "";
        game.desc = "";
        game.guessed.clear();
        if (game.round < game.players.size()) {
            game.round++;
            game.status = 2;
            game.timer = PICK_TIME;
            sync(room, game);
        } else {
            game.status = 5;
            game.timer = 0;
            sync(room, game);
            // waits for players again; the scores stay for the settlement
            game.status = 1;
            game.round = 0;
            game.players.clear();
        }
    }

    private void endRound(ChatRoomEndpoints.Room room, Game game) {
        game.status = 4;
        game.timer = 0;
        sync(room, game);
        int round = game.round;
        timers.schedule(() -> {
            synchronized (this) {
                if (games.get(room.id) == game && game.status == 4 && game.round == round) {
                    nextRound(room, game);
                }
            }
        }, ANSWER_SECONDS, TimeUnit.SECONDS);
    }

    private void timeUp(long roomId, int round) {
        synchronized (this) {
            Game game = games.get(roomId);
            ChatRoomEndpoints.Room room = rooms.room(roomId);
            if (game != null && room != null && game.status == 3 && game.round == round) {
                endRound(room, game);
            }
        }
    }

    /** The game's state to everyone in the room (room command 9089). */
    private void sync(ChatRoomEndpoints.Room room, Game game) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        m.put("status", game.status);
        m.put("timer", game.timer);
        long describer = game.describer();
        m.put("describer", String.valueOf(describer));
        Accounts.User d = server.accounts().byId(describer);
        m.put("desc_name", d == null ? "" : d.nickname);
        m.put("desc_avatar", d == null ? "" : d.avatar);
        m.put("desc_gender", d == null ? 0 : d.sex);
        m.put("word", game.word);
        m.put("desc", game.desc);
        m.put("round", game.round);
        m.put("population", Math.max(0, game.players.size() - 1));
        m.put("created_time", System.currentTimeMillis() / 1000.0);
        m.put("game_id", "1");
        m.put("game_method", BIZ);
        m.put("game_host_id", game.hostId);
        rooms.push(room, ChatRoomEndpoints.PLAY_GAME_SYNC, m);
    }

    private static String rules() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("text", "一人画，其他人猜；猜对得2分，画的人得1分");
        m.put("max_num", 8);
        m.put("min_num", 2);
        m.put("ygb", 0);
        m.put("d_ygb", 0);
        m.put("tip", "");
        m.put("intro", "上麦准备，主持人开始游戏后轮流作画");
        m.put("enough", 1);
        m.put("desc_time", DESC_TIME);
        return new Gson().toJson(m);
    }

    private String snap(Game game) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (game != null) {
            m.put("room_id", game.roomId);
            m.put("game_status", game.status);
            long describer = game.describer();
            if (describer != 0) {
                Accounts.User d = server.accounts().byId(describer);
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("user_id", String.valueOf(describer));
                u.put("username", d == null ? "" : d.nickname);
                u.put("avatar", d == null ? "" : d.avatar);
                u.put("gender", d == null ? 0 : d.sex);
                m.put("describer", u);
            }
            m.put("answer", game.word);
            m.put("tips", game.desc);
            m.put("timer", game.timer);
        }
        return gson.toJson(m);
    }

    private List<Map<String, Object>> results(Game game) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (game == null) {
            return list;
        }
        for (Map.Entry<Long, Integer> e : game.scores.entrySet()) {
            Accounts.User u = server.accounts().byId(e.getKey());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("user_id", String.valueOf(e.getKey()));
            r.put("username", u == null ? "" : u.nickname);
            r.put("avatar", u == null ? "" : u.avatar);
            r.put("gender", u == null ? 0 : u.sex);
            r.put("round_score", game.roundScores.getOrDefault(e.getKey(), 0));
            r.put("score", e.getValue());
            list.add(r);
        }
        list.sort((a, b) -> Integer.compare((Integer) b.get("score"), (Integer) a.get("score")));
        return list;
    }

    /** A template-12 room's info carries its game while one is open. */
    private void gamingInfo(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        Game game = games.get(room.id);
        if (room.template != 12 || game == null) {
            return;
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("game_id", 1);
        g.put("game_name", "你画我猜");
        g.put("game_method", BIZ);
        g.put("status", game.status);
        g.put("game_host_id", game.hostId);
        info.put("gaming", g);
    }
}
