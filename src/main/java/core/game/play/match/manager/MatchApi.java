/*
 * Posts match start and cancel requests and parses each answer as a GameMatchState. Both calls go
 * through the given ApiRequest, and the context may be null.
 */
package core.game.play.match.manager;

import android.content.Context;

import com.evmebex.android.game.match.GameMatchState;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The game match server: join a match pool for a game model, leave it (cancel).
 */
public final class MatchApi {
    private static final MatchApi INSTANCE = new MatchApi();

    private MatchApi() {
    }

    public static MatchApi getInstance() {
        return INSTANCE;
    }

    /**
     * Sends only the model type; the pool joined comes back in the answer's state.
     */
    public void startMatch(Context context, int modelType, ApiRequest<GameMatchState> request) {
        ApiClient.post(context, "/game/match/start", ApiClient.params("model_type", modelType),
                GameMatchState.class, request);
    }

    /**
     * The pool_uuid must be the one from the state of the started match, sent with the same model
     * type.
     */
    public void cancelMatch(Context context, int modelType, String poolUuid, ApiRequest<GameMatchState> request) {
        ApiClient.post(context, "/game/match/cancel", ApiClient.params("model_type", modelType, "pool_uuid", poolUuid),
                GameMatchState.class, request);
    }
}
