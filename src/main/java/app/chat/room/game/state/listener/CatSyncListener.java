package app.chat.room.game.state.listener;

import com.evmebex.android.game.cat.CatBean;

/** Hears the bomb-cat table a sync brought (null when the server had none). */
public interface CatSyncListener {
    void onGameSynced(CatBean bean);
}
