package app.account.user.info.cache;

import app.cat.game.core.card.CatGameStore;

/**
 * The bomb-cat table's gamer whose turn it is (CatGameStore's, set from each turn's action): the table's seat
 * of that user shows the turn's mark.
 */
public final class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return CatGameStore.getInstance().getCurrentGamer();
    }
}
