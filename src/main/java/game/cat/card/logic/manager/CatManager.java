package game.cat.card.logic.manager;

import com.evmebex.android.game.cat.CatCard;

import core.game.cat.bomb.manager.CatActionRequester;
import core.game.cat.bomb.manager.CatGameManager;

/**
 * Tells the bomb-cat game server that the player plays again: with a card, that card is played;
 * without one, the player only takes the game back from the auto play.
 */
public final class CatManager {
    private static final CatManager INSTANCE = new CatManager();

    private CatManager() {
    }

    public static CatManager getInstance() {
        return INSTANCE;
    }

    public void notifyPlayCard(CatCard card) {
        CatGameManager manager = CatGameManager.getInstance();
        if (card != null) {
            CatActionRequester.getInstance().playCard(card.getId(), manager.getRoomId(), null);
        } else {
            manager.setAutoPlaying(false);
            CatActionRequester.getInstance().cancelAutoPlay(manager.getRoomId(), null);
        }
    }
}
