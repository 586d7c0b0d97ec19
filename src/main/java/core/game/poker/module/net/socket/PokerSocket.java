package core.game.poker.module.net.socket;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.game.poker.PokerBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.game.poker.module.net.callback.PokerCallback;
import core.game.poker.module.net.dispatch.PokerDispatcher;

/**
 * The room's connection to the landlord game server: each request's answer (the table after it)
 * goes to its callback and, when the table changed since the last one pushed, to the screens
 * listening as the server's push; a refusal's code is pushed too. While open it asks the game's
 * table (snapshot) every POLL_MILLIS, so the other players' moves are pushed as well. Closing it
 * ends the pushes and lets go of the listeners until the next request.
 */
public final class PokerSocket {
    private static final PokerSocket INSTANCE = new PokerSocket();
    private static final Gson GSON = new Gson();
    private volatile boolean open;
    private String lastPushed;
    private static final long POLL_MILLIS = 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> pollParams = new HashMap<>();
    private final Runnable poll = () -> {
        if (open) {
            send("/poker/game/snapshot", new HashMap<>(pollParams), null);
        }
    };

    private PokerSocket() {
    }

    public static PokerSocket getInstance() {
        return INSTANCE;
    }

    public void send(String path, Map<String, Object> params, PokerCallback callback) {
        open = true;
        pollParams.put("room_id", params.get("room_id"));
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MILLIS);
        ApiClient.post(null, path, params, PokerBean.class, new ApiRequest<PokerBean>(null, bean -> {
            if (callback != null) {
                callback.onSuccess(bean);
            }
            String table = bean == null ? null : GSON.toJson(bean);
            if (open && table != null && !table.equals(lastPushed)) {
                lastPushed = table;
                PokerDispatcher.getInstance().dispatch(bean);
            }
        }, error -> {
            if (callback != null) {
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
            if (open) {
                PokerDispatcher.getInstance().dispatchError(error.getErrorCode());
            }
        }));
    }

    public void close() {
        open = false;
        handler.removeCallbacks(poll);
        lastPushed = null;
        PokerDispatcher.getInstance().release();
    }
}
