package app.game.stare.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.game.stare.StareBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.game.stare.sdk.event.callback.StareCallback;
import app.game.stare.sdk.event.dispatch.StareEventDispatcher;

/**
 * The stare room screen's requests to the stare game server, for the game of the room (its key is
 * the room's id, shared with the game's other requests): start, snapshot, play (an empty list
 * passes), auto play, microphone, leave, play more scenes, and the debug build's test actions. The
 * callback (may be null) hears the table answered.
 */
public final class StareNetworkApi {
    private static final StareNetworkApi INSTANCE = new StareNetworkApi();

    private StareNetworkApi() {
    }

    public static StareNetworkApi getInstance() {
        return INSTANCE;
    }

    private static final long POLL_MILLIS = 1000L;
    private static final Gson GSON = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastPushed;
    private final Runnable poll = () -> {
        if (StareEventDispatcher.getInstance().hasListeners()) {
            getSnapshot(-1, null);
        }
    };

    private static long key() {
        return lib.games.card.core.stare.StareNetworkApi.getInstance().getGameKey();
    }

    public void setRoomKey(long roomId) {
        lib.games.card.core.stare.StareNetworkApi.getInstance().setGameKey(roomId);
    }

    public void startGame(StareCallback callback) {
        send("/stare/start", ApiClient.params("game_key", key()), callback);
    }

    public void getSnapshot(int round, StareCallback callback) {
        send("/stare/snapshot", ApiClient.params("game_key", key(), "round", round), callback);
    }

    public void outCards(int round, List<Integer> cardIds, StareCallback callback) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : cardIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        send("/stare/out_cards", ApiClient.params("game_key", key(), "round", round, "card_ids", ids.toString()), callback);
    }

    /** type 1: start auto play, 2: stop it. */
    public void setHosting(long uid, int type, StareCallback callback) {
        send("/stare/hosting", ApiClient.params("game_key", key(), "uid", uid, "type", type), callback);
    }

    /** type 1: open the microphone, 2: close it. */
    public void setMicrophone(int type, StareCallback callback) {
        send("/stare/microphone", ApiClient.params("game_key", key(), "type", type), callback);
    }

    public void exitGame(long uid, StareCallback callback) {
        send("/stare/exit", ApiClient.params("game_key", key(), "uid", uid), callback);
    }

    /** Asks the table to play more scenes (the option chosen). */
    public void extendGame(long uid, int option, StareCallback callback) {
        send("/stare/extend", ApiClient.params("game_key", key(), "uid", uid, "option", option), callback);
    }

    public void debugAction(int type, StareCallback callback) {
        send("/stare/debug/action", ApiClient.params("game_key", key(), "type", type), callback);
    }

    public void debugSetPokers(String pokers, StareCallback callback) {
        send("/stare/debug/pokers", ApiClient.params("game_key", key(), "pokers", pokers), callback);
    }

    /**
     * Each answer (the table after the request) goes to its callback and, when the table changed
     * since the last one pushed, to the screens listening as the server's push. While a screen
     * listens, the table is asked for every POLL_MILLIS, so the other players' moves are pushed too.
     */
    private void send(String path, Map<String, Object> params, StareCallback callback) {
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MILLIS);
        ApiClient.post(null, path, params, StareBean.class, new ApiRequest<StareBean>(null, bean -> {
            if (callback != null) {
                callback.onSuccess(bean);
            }
            String table = bean == null ? null : GSON.toJson(bean);
            if (table != null && !table.equals(lastPushed) && StareEventDispatcher.getInstance().hasListeners()) {
                lastPushed = table;
                StareEventDispatcher.getInstance().dispatch(bean);
            }
        }, error -> {
            if (callback != null) {
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
        }));
    }
}
