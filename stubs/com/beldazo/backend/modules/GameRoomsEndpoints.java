package com.beldazo.backend.modules;

import com.beldazo.backend.BackendModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's game-room server: the room games' static config (their settings the game
 * screens load when a game room opens). The landlord table's moves are the landlord game server's
 * (PokerEndpoints).
 */
public class GameRoomsEndpoints implements BackendModule {

    private final Map<String, Object> config = new LinkedHashMap<>();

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
    }
}
