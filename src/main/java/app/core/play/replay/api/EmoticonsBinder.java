/*
 * Fetches the game types a game account can be kept for, through one shared instance that hands
 * the parsed list to the caller's request.
 */
package app.core.play.replay.api;

import com.evmebex.android.replay.entity.ApplyGameEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The game types a game account can be kept for (/order/game_account/games).
 */
public final class EmoticonsBinder {
    private static final EmoticonsBinder INSTANCE = new EmoticonsBinder();

    public static EmoticonsBinder getInstance() {
        return INSTANCE;
    }

    public void load(ApiRequest<List<ApplyGameEntity>> request) {
        // The anonymous TypeToken keeps the List's element type at run time, so the body parses as
        // ApplyGameEntity items.
        ApiClient.get(null, "/order/game_account/games", null,
                new TypeToken<List<ApplyGameEntity>>() {
                }.getType(), request);
    }
}
