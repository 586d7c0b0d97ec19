package app.cat.core.sync.data.callback;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatSyncGameData;

/**
 * Hears the bomb-cat game server's answer to a sync, prepare or restart: the table, a list of
 * snapshots, or the refusal (code and message).
 */
public interface SyncCallback {
    void onSuccess(CatBean bean);

    void onData(CatSyncGameData data);

    void onError(long code, String msg);
}
