package app.core.chatroom.game;

/**
 * The room's connection to its game server: which game it serves ("4": bomb cat) and whether a
 * game is running on it.
 */
public final class GameSocketManager {
    private static final GameSocketManager INSTANCE = new GameSocketManager();

    private volatile String gameType;
    private volatile boolean gameRunning;

    private GameSocketManager() {
    }

    public static GameSocketManager getInstance() {
        return INSTANCE;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameRunning(boolean running) {
        this.gameRunning = running;
    }

    public boolean isGameRunning() {
        return gameRunning;
    }
}
