package core.game.poker.module.net.socket;

import com.evmebex.android.game.poker.PokerBean;
import com.google.gson.Gson;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.game.poker.module.net.callback.PokerCallback;
import core.game.poker.module.net.dispatch.PokerDispatcher;

/**
 * The room's connection to the landlord game server: each request's answer (the table after it)
 * goes to its callback and, when the table changed since the last one pushed, to the screens
 * listening as the server's push; a refusal's code is pushed too. Closing it ends the pushes and
 * lets go of the listeners until the next request.
 */
public final class PokerSocket {
    private static final PokerSocket INSTANCE = new PokerSocket();
    private static final Gson GSON = new Gson();
    private volatile boolean open;
    private String lastPushed;

    private PokerSocket() {
    }

    public static PokerSocket getInstance() {
        return INSTANCE;
    }

    public void send(String path, Map<String, Object> params, PokerCallback callback) {
        open = true;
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
        lastPushed = null;
        PokerDispatcher.getInstance().release();
    }
}
