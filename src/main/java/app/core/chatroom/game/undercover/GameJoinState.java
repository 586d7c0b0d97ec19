package app.core.chatroom.game.undercover;

/**
 * Whether the user has joined the room's running game (asked once per game).
 */
public final class GameJoinState {
    private static final GameJoinState INSTANCE = new GameJoinState();
    private boolean joined;

    private GameJoinState() {
    }

    public static GameJoinState getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isJoined() {
        return joined;
    }

    public synchronized void setJoined(boolean joined) {
        this.joined = joined;
    }
}
