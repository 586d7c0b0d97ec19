/*
 * Plays one short sound file at a time through a single shared MediaPlayer. Each play first
 * releases the previous player, so a new sound cuts off the old one. The player is released again
 * when playback completes or when any setup step throws.
 */
package app.shared.chatroom.helper.media;

import android.media.MediaPlayer;

/**
 * The one short sound (a gift or game effect) the room plays at a time.
 */
public final class MediaPlayerHelper {
    private static final MediaPlayerHelper INSTANCE = new MediaPlayerHelper();
    private MediaPlayer player;

    private MediaPlayerHelper() {
    }

    public static MediaPlayerHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String path) {
        release();
        try {
            // The field is set before setup so that the catch's release() frees this player if
            // setDataSource or prepare throws.
            MediaPlayer mp = player = new MediaPlayer();
            mp.setDataSource(path);
            mp.setOnCompletionListener(m -> release());
            // prepare() is synchronous, so it blocks the calling thread while the source is read.
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            release();
        }
    }

    public synchronized void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
                // already released
            }
            player = null;
        }
    }
}
