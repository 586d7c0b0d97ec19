package app.engine.cat.core.sound;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's sound effects that are playing; the game screen stops and frees them all when the
 * user leaves the game.
 */
public final class GameSoundPlayer {

    private static final GameSoundPlayer INSTANCE = new GameSoundPlayer();

    private final List<MediaPlayer> players = new ArrayList<>();

    private GameSoundPlayer() {
    }

    public static GameSoundPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void stopAll() {
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    public synchronized void release() {
        for (MediaPlayer player : players) {
            player.release();
        }
        players.clear();
    }
}
