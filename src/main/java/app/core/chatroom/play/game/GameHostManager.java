package app.core.chatroom.play.game;

import core.common.game.cat.state.GameStateManager;

/**
 * Who hosts the room's bomb-cat table, as the game state last reported it.
 */
public final class GameHostManager {
    private static final GameHostManager INSTANCE = new GameHostManager();

    private GameHostManager() {
    }

    public static GameHostManager getInstance() {
        return INSTANCE;
    }

    public boolean isHost(long userId) {
        return GameStateManager.getInstance().isHost(userId);
    }
}
