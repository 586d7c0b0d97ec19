package app.core.chatroom.game;

/**
 * The state of the room game (who-is-the-undercover): the game, whether a round is running, the
 * room, and the glow-stick cost of leaving a running round.
 */
public final class GameRoomState {
    private static final GameRoomState INSTANCE = new GameRoomState();

    private String gameId = "";
    private boolean playing;
    private String roomId = "";
    private int glowStickCost;

    public static GameRoomState getInstance() {
        return INSTANCE;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getGlowStickCost() {
        return glowStickCost;
    }

    public void setGlowStickCost(int glowStickCost) {
        this.glowStickCost = glowStickCost;
    }
}
