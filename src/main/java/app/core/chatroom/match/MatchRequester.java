package app.core.chatroom.match;

import androidx.fragment.app.Fragment;

import com.evmebex.android.game.match.GameMatchState;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.game.play.match.manager.MatchManager;

/**
 * Starts a game match from a room: the match server puts the user into a pool of the game model;
 * the match dialog follows it from there.
 */
public final class MatchRequester {
    private static final MatchRequester INSTANCE = new MatchRequester();

    private MatchRequester() {
    }

    public static MatchRequester getInstance() {
        return INSTANCE;
    }

    /** The match server's answer (the pool joined) goes to the request; the room is the one it starts from. */
    public void startMatch(Fragment owner, int modelType, long roomId, Map params, ApiRequest<GameMatchState> request) {
        MatchManager.getInstance().setModelType(modelType);
        Map<String, Object> body = ApiClient.params("model_type", modelType, "room_id", roomId);
        if (params != null) {
            body.putAll(params);
        }
        ApiClient.post(owner == null ? null : owner.getContext(), "/game/match/start", body, GameMatchState.class, request);
    }
}
