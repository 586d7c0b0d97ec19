package app.module.room.game.cat;

import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;

import core.common.game.cat.state.GameStateManager;

/**
 * The bomb-cat seats' view of the running game: a seated user's gamer and state, as the room's
 * game state (GameStateManager) last received them.
 */
public final class ProfileNavigator {

    private static final ProfileNavigator INSTANCE = new ProfileNavigator();

    private ProfileNavigator() {
    }

    public static ProfileNavigator getInstance() {
        return INSTANCE;
    }

    public CatGamer getGamer(long uid) {
        return GameStateManager.getInstance().getGamer(uid);
    }

    public BombCatGamerState getGamerState(long uid) {
        return GameStateManager.getInstance().getGamerState(uid);
    }
}
