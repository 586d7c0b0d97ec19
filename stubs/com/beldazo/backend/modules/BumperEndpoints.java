package com.beldazo.backend.modules;

import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend, part bumper: the rooms' bumper game (the SUD game "碰碰我最强").
 * Each room has a game model (11 normal, 13 bounty: joining costs the ticket, in 狗粮 from the
 * user's balance, user.extra "balance"; 14 team PK against a rival room), its players and, in a
 * team PK, the players who are out. State is kept in memory.
 */
public class BumperEndpoints implements BackendModule {
    static final int ERR_BALANCE = 11001;

    /** One room's bumper game. */
    static final class Game {
        int modelType;
        int gameMode = 11;
        long invitingRoomId;
        long rivalRoomId;
        int ticket = 10;
        final Set<Long> players = new LinkedHashSet<>();
        final Set<Long> out = new LinkedHashSet<>();
    }

    private final Map<Long, Game> games = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/sud/bumper/check", this::check);
        routes.on("/sud/bumper/room_model", c -> model(game(c)));
        routes.on("/sud/bumper/join", this::join);
        routes.on("/sud/bumper/death", this::death);
        routes.on("/sud/bumper/battle", this::battle);
        routes.on("/sud/bumper/info", this::info);
    }

    /**
     * The bumper rooms' info names their game model (room_model, as /sud/bumper/room_model answers it); the
     * bumper room made at the start plays team PK, so its PK bar invites other rooms.
     */
    @Override
    public void started(BackendServer server) {
        setModel(ChatRoomEndpoints.seededRoom(201), 14, 10);
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::roomModel);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void roomModel(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        if (room.template == 201) {
            ((Map<String, Object>) info.get("room")).put("room_model", model(games.computeIfAbsent(room.id, k -> new Game())));
        }
    }

    /** Sets a room's game model (for tests and other modules). */
    public synchronized void setModel(long roomId, int gameMode, int ticket) {
        Game g = games.computeIfAbsent(roomId, k -> new Game());
        g.gameMode = gameMode;
        g.ticket = ticket;
    }

    private synchronized Game game(Call c) throws ApiError {
        c.requireUser();
        long roomId = c.paramLong("room_id", 0);
        if (roomId <= 0) throw new ApiError(Call.BAD_PARAM, "room_id missing");
        return games.computeIfAbsent(roomId, k -> new Game());
    }

    private int mode(Game g) {
        return g.modelType != 0 ? g.modelType : g.gameMode;
    }

    private synchronized Object check(Call c) throws ApiError {
        Game g = game(c);
        Map<String, Object> out = new LinkedHashMap<>();
        if (mode(g) != 13) {
            out.put("text", "可以加入游戏");
            return out;
        }
        Map<String, Object> extra = c.user().extra;
        long balance = extra.get("balance") instanceof Number ? ((Number) extra.get("balance")).longValue() : 0;
        if (balance < g.ticket) throw new ApiError(ERR_BALANCE, "狗粮不足，请先充值");
        extra.put("balance", balance - g.ticket);
        out.put("text", "已支付门票" + g.ticket + "狗粮");
        return out;
    }

    private Map<String, Object> model(Game g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("model_type", g.modelType);
        m.put("game_mode", g.gameMode);
        m.put("inviting_room_id", g.invitingRoomId);
        m.put("ticket_price", String.valueOf(g.ticket));
        m.put("max_rewards_price", String.valueOf(g.ticket * 10));
        return m;
    }

    private synchronized Object join(Call c) throws ApiError {
        Game g = game(c);
        if (mode(g) == 14 && g.players.size() >= 9) throw new ApiError(Call.BAD_PARAM, "当前游戏麦位已满");
        g.players.add(c.user().id);
        return model(g);
    }

    private synchronized Object death(Call c) throws ApiError {
        Game g = game(c);
        if (mode(g) != 14) throw new ApiError(Call.BAD_PARAM, "不是团队PK");
        g.out.add(c.paramLong("uid", 0));
        return info(c);
    }

    private synchronized Object battle(Call c) throws ApiError {
        Game g = game(c);
        long rival = c.paramLong("rival_room_id", 0);
        if (rival <= 0 || rival == c.paramLong("room_id", 0)) throw new ApiError(Call.BAD_PARAM, "rival_room_id missing");
        Game r = games.computeIfAbsent(rival, k -> new Game());
        long roomId = c.paramLong("room_id", 0);
        g.modelType = 14;
        r.modelType = 14;
        g.rivalRoomId = rival;
        r.rivalRoomId = roomId;
        r.invitingRoomId = roomId;
        g.out.clear();
        r.out.clear();
        return model(g);
    }

    /** CMD9035: status 1 while both rooms have players left, 2 once a side has none; each room's survivors. */
    private synchronized Object info(Call c) throws ApiError {
        Game g = game(c);
        long roomId = c.paramLong("room_id", 0);
        List<Map<String, Object>> infos = new ArrayList<>();
        infos.add(side(roomId, g));
        int status = 1;
        if (g.rivalRoomId > 0) {
            Game r = games.computeIfAbsent(g.rivalRoomId, k -> new Game());
            infos.add(side(g.rivalRoomId, r));
            if (survivors(g) == 0 || survivors(r) == 0) status = 2;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("pk_infos", infos);
        return out;
    }

    private static int survivors(Game g) {
        int n = 0;
        for (long uid : g.players) if (!g.out.contains(uid)) n++;
        return n;
    }

    private static Map<String, Object> side(long roomId, Game g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", roomId);
        m.put("user_id", 0);
        m.put("pk_result", 0);
        m.put("survivors_num", survivors(g));
        return m;
    }
}
