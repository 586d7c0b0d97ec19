package core.util.game;

/**
 * A running game session (a full-screen game opened from a room), registered with AppManager2 under
 * the name "GameSession" while it runs: closing it ends the game.
 */
public interface GameSession {
    /** reason: why it closes (may be null); force: close without asking the player */
    void close(Object reason, boolean force);
}
