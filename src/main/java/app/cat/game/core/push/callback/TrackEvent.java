package app.cat.game.core.push.callback;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatOver;

/**
 * Hears the bomb-cat game server's pushes for the room (registered with CatPushRegistry): a game
 * starts, the table changes, an action was done (1: live, 2: replayed), the next game is being
 * prepared, the game is over, or the client missed rounds and must sync.
 */
public interface TrackEvent {
    void onGameStart(CatBean catBean);

    void onGameOver(CatOver catOver);

    void onBeanUpdated(CatBean catBean);

    void onActionReceived(int action, CatBean catBean);

    void onGameLoading(CatOver catOver);

    void onSyncRequired();
}
