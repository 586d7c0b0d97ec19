package core.game.stare.logic.manager;

import com.evmebex.android.game.stare.StareActNextData;

import lib.media.effect.player.stare.StareManager;

/**
 * How the user came to the stare (干瞪眼) game (1: from a chat room, 2: matched) and the table's
 * next-player data.
 */
public final class StareGameManager {
    private static final StareGameManager INSTANCE = new StareGameManager();
    private int enterType = 1;

    private StareGameManager() {
    }

    public static StareGameManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public synchronized int getEnterType() {
        return enterType;
    }

    public StareActNextData getActNextData() {
        return StareManager.getInstance().getActNextData();
    }
}
