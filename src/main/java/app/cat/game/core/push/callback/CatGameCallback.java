package app.cat.game.core.push.callback;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatSyncGameData;

/**
 * Hears the bomb-cat game server's answer to a request of the game screen: the table, the
 * snapshots to replay, or the refusal (code and message).
 */
public interface CatGameCallback {
    void onSuccess(CatBean catBean);

    void onError(long errorCode, String message);

    void onSync(CatSyncGameData data);
}
