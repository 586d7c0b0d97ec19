/*
 * Keeps one process-wide player for the room's background music. play releases any earlier
 * MediaPlayer, builds a new one and prepares it asynchronously; the prepared callback starts it
 * unless pause came first. Each callback checks that its MediaPlayer is still the current one, so
 * events from a replaced player are ignored. The static pause, resume and release act on the
 * shared instance, and release also clears it, so the next with call builds a new manager.
 */
package app.core.music;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * The room's background music player: one source at a time through the platform's MediaPlayer,
 * prepared asynchronously, then started; pause, resume and release act on the current player.
 */
public final class MusicPlayerManager {
    private static MusicPlayerManager instance;

    private final Context context;
    private MediaPlayer player;
    private boolean looping;
    private boolean prepared;
    private boolean paused;
    private MusicCallbacks.Listener listener;

    private MusicPlayerManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context fixes the instance, and later contexts are ignored. Only the
     * application context is kept, so an activity passed here is not held.
     */
    public static synchronized MusicPlayerManager with(Context context) {
        if (instance == null) {
            instance = new MusicPlayerManager(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setListener(MusicCallbacks.Listener listener) {
        this.listener = listener;
    }

    /** Plays source (a URL or a file path) from its start, replacing what played before. */
    public void play(String source) {
        // The old player is released and paused is cleared first, so a new play starts even after
        // an earlier pause.
        stopPlayer();
        paused = false;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setLooping(looping);
        mp.setOnPreparedListener(p -> {
            // A late prepared event from a player that was already replaced or released is
            // ignored.
            if (p != player) {
                return;
            }
            prepared = true;
            // If pause was called while preparing, the player stays prepared but silent until
            // resume starts it.
            if (!paused) {
                p.start();
                notifyPlaying(true);
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) {
                return;
            }
            notifyPlaying(false);
            if (listener != null) {
                listener.onComplete(looping);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail("MediaPlayer error " + what + "/" + extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mp.setDataSource(source);
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("music: cannot play " + source + ": " + e);
            fail(String.valueOf(e.getMessage()));
        }
    }

    public boolean isPlaying() {
        // Reads this object's flags rather than MediaPlayer.isPlaying, so after a non-looping
        // track ends it still returns true until pause, play or release.
        return player != null && prepared && !paused;
    }

    private void fail(String reason) {
        stopPlayer();
        if (listener != null) {
            listener.onError(reason);
        }
    }

    private void notifyPlaying(boolean playing) {
        if (listener != null) {
            listener.onPlayStateChanged(playing);
        }
    }

    private void stopPlayer() {
        MediaPlayer mp = player;
        // player is nulled before the release, so the identity checks in the callbacks drop
        // anything the old player still reports.
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void doPause() {
        paused = true;
        // Before preparation only the flag is set, and the prepared callback then leaves the
        // player stopped.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            notifyPlaying(false);
        }
    }

    private void doResume() {
        paused = false;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            notifyPlaying(true);
        }
    }

    /**
     * Does nothing before with has built an instance or after release.
     */
    public static synchronized void pause() {
        if (instance != null) {
            instance.doPause();
        }
    }

    public static synchronized void resume() {
        if (instance != null) {
            instance.doResume();
        }
    }

    /** Stops the music and drops the player and its listener. */
    public static synchronized void release() {
        if (instance != null) {
            instance.stopPlayer();
            instance.listener = null;
            instance = null;
        }
    }
}
