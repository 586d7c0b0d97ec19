package app.cat.core.sync.manager;

import core.game.cat.bomb.manager.CatGameManager;

/**
 * Passes the bomb-cat player's own events (102: the player acted himself) to the game state.
 */
public final class CatMessageManager {
    private static final CatMessageManager INSTANCE = new CatMessageManager();

    private CatMessageManager() {
    }

    public static CatMessageManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(int code) {
        CatGameManager.getInstance().markAction(code);
    }
}
