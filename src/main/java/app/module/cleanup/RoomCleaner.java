package app.module.cleanup;

import app.cat.game.core.card.CatGameStore;
import core.game.cat.bomb.manager.CatGameManager;

/** Forgets the game state a room screen kept (the bomb-cat player's state) when it closes. */
public final class RoomCleaner {
    private RoomCleaner() {
    }

    public static void clear() {
        CatGameStore.getInstance().resetCardState(0);
        CatGameManager.getInstance().reset();
    }
}
