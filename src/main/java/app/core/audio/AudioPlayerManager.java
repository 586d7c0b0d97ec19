package app.core.audio;

import android.media.MediaPlayer;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * Plays the voice messages of the room's message list, one at a time: starting another stops the
 * one playing. The room page resets it when the list is cleared and releases it when it goes away.
 */
public final class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private MediaPlayer player;
    private String playingPath;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Plays the voice at path (a file or URL); a second call with the same path stops it. */
    public synchronized void play(String path) {
        boolean same = path != null && path.equals(playingPath);
        stop();
        if (path == null || same) {
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
            playingPath = path;
        } catch (Exception e) {
            LogUtils.e("AudioPlayerManager", "cannot play " + path + ": " + e);
            reset();
        }
    }

    public synchronized boolean isPlaying(String path) {
        return path != null && path.equals(playingPath);
    }

    /** Stops what plays; the player stays ready for the next voice. */
    public synchronized void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
            } catch (IllegalStateException ignored) {
            }
        }
        playingPath = null;
    }

    public synchronized void reset() {
        stop();
    }

    /** Stops and frees the player. */
    public synchronized void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
