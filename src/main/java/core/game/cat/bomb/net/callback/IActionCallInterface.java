package core.game.cat.bomb.net.callback;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatSyncGameData;

/**
 * Hears the game server's answer to one bomb-cat action: the table after it, a full re-sync when
 * the server sends one, or the server's refusal (code and message).
 */
public interface IActionCallInterface {
    void onSyncData(CatSyncGameData bean);

    void onSuccess(CatBean catBean);

    void onError(long code, String message);
}
