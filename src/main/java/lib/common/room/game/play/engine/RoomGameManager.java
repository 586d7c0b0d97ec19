/*
 * Holds one process-wide playing flag. Its setter and getter are synchronized, so a value set on
 * one thread is seen by readers on other threads.
 */
package lib.common.room.game.play.engine;

/**
 * Whether the room's game (auction rooms' play) is running.
 */
public final class RoomGameManager {
    private static final RoomGameManager INSTANCE = new RoomGameManager();
    private boolean playing;

    private RoomGameManager() {
    }

    public static RoomGameManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }
}
