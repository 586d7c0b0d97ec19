package game.cat.core.manager.track;

import core.game.cat.bomb.manager.CatGameManager;

/**
 * The bomb-cat card prompts' helper: records the player's own actions (102: the player acted)
 * and gives the face image of a card type.
 */
public final class CatTrackManager {
    private static final CatTrackManager INSTANCE = new CatTrackManager();

    private CatTrackManager() {
    }

    public static CatTrackManager getInstance() {
        return INSTANCE;
    }

    public void track(int code) {
        CatGameManager.getInstance().markAction(code);
    }

    public int getImageResource(int cardType) {
        return CatGameManager.getInstance().getCardRes(cardType);
    }
}
