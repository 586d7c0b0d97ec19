package lib.games.card.core.stare;

import com.evmebex.android.game.stare.StareBean;
import com.evmebex.android.lib.mmkv.SPHelper;

import java.util.List;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;
import core.game.stare.logic.net.callback.StareActionCallback;

/**
 * The user's running stare (干瞪眼) game on the server: the game key it acts on (setGameKey) and
 * quit, which leaves the game ("/stare/quit") and clears the stored key once the server agreed.
 */
public class StareNetworkApi {
    private static final StareNetworkApi INSTANCE = new StareNetworkApi();

    private volatile long gameKey;

    public static StareNetworkApi getInstance() {
        return INSTANCE;
    }

    public void setGameKey(long gameKey) {
        this.gameKey = gameKey;
    }

    public long getGameKey() {
        return gameKey;
    }

    /** onQuit (may be null) is told when the game was left. */
    public void quit(String token, final HttpCallbacks.ApiSuccessCallback<Object> onQuit) {
        final long key = gameKey;
        if (key <= 0) {
            return;
        }
        ApiClient.post(null, "/stare/quit", ApiClient.params("game_key", key, "token", token), null,
                new ApiRequest<Object>(null, data -> {
                    String spKey = UserSession.getUid() + "_GameKey";
                    if (SPHelper.readLong(spKey, 0L) == key) {
                        SPHelper.write(spKey, 0L);
                    }
                    if (gameKey == key) {
                        gameKey = 0;
                    }
                    if (onQuit != null) {
                        onQuit.onSuccess(data);
                    }
                }, error -> {
                }));
    }

    /** Plays the cards (ids, in the order given) for the round; an empty list passes. */
    public void outCards(int round, List<Integer> cardIds, final StareActionCallback callback) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : cardIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        ApiClient.post(null, "/stare/out_cards", ApiClient.params("game_key", gameKey, "round", round,
                        "card_ids", ids.toString()), StareBean.class,
                new ApiRequest<StareBean>(null, bean -> {
                    if (callback != null) {
                        callback.onSuccess(bean);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onFailure(error.getErrorCode(), error.getErrorMsg());
                    }
                }));
    }

    /** The player's vote (1 agree, 2 refuse) on a proposal to play more scenes; onVoted may be null. */
    public void sendDelaySceneVote(long uid, int vote, final HttpCallbacks.ApiSuccessCallback<Object> onVoted) {
        ApiClient.post(null, "/stare/delay_scene/vote", ApiClient.params("game_key", gameKey, "uid", uid, "vote", vote),
                null, new ApiRequest<Object>(null, data -> {
                    if (onVoted != null) {
                        onVoted.onSuccess(data);
                    }
                }, error -> {
                }));
    }
}
