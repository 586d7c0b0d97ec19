package core.app.room.game;

/**
 * The room game the user is in (its game id and room) and whether it runs; the werewolf room writes
 * it when the room opens and closes.
 */
public final class GameRoomManager {

    private static final GameRoomManager INSTANCE = new GameRoomManager();

    private volatile String gameId;
    private volatile String roomId;
    private volatile boolean gameRunning;

    private GameRoomManager() {
    }

    public static GameRoomManager getInstance() {
        return INSTANCE;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGameRunning(boolean gameRunning) {
        this.gameRunning = gameRunning;
    }

    public String getCurrentGameId() {
        return gameId;
    }

    public boolean isPlaying() {
        return gameRunning;
    }
}
