package game.cat.card.logic.manager;

import core.game.cat.bomb.manager.CatGameManager;

/**
 * Records the bomb-cat player's own actions in the prompts (102: the player acted himself).
 */
public final class CatTracker {
    private static final CatTracker INSTANCE = new CatTracker();

    private CatTracker() {
    }

    public static CatTracker getInstance() {
        return INSTANCE;
    }

    public void track(int code) {
        CatGameManager.getInstance().markAction(code);
    }
}
