package app.engine.cat.core.manager;

import com.evmebex.android.game.cat.GameStaticConfig;

/**
 * The game screen's own state: the game's static config as the server sent it, and the screen's
 * game state (1 = the user left the game, -1 = the screen is gone).
 */
public final class GameManager {

    private static final GameManager INSTANCE = new GameManager();

    private GameStaticConfig staticConfig;
    private int gameState;

    private GameManager() {
    }

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setStaticConfig(GameStaticConfig staticConfig) {
        this.staticConfig = staticConfig;
    }

    public synchronized void setGameState(int gameState) {
        this.gameState = gameState;
    }
}
