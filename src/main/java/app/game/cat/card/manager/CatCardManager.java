package app.game.cat.card.manager;

import core.game.cat.bomb.manager.CatGameManager;

/**
 * The face images of the bomb-cat cards in the player's hand list.
 */
public final class CatCardManager {
    private static final CatCardManager INSTANCE = new CatCardManager();

    private CatCardManager() {
    }

    public static CatCardManager getInstance() {
        return INSTANCE;
    }

    public int getCardResId(int cardType) {
        return CatGameManager.getInstance().getCardRes(cardType);
    }
}
