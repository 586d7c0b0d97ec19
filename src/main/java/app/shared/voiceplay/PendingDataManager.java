/*
 * Plays one voice clip at a time through a single shared MediaPlayer. play() first stops whatever
 * is playing, prepares the new clip asynchronously and starts it once it is prepared. The
 * completion and error callbacks release that player. The player field and playingId are shared
 * state that only release(MediaPlayer) clears. The one listener hears every start, stop, finish
 * and error, and release() also drops it.
 */
package app.shared.voiceplay;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays one voice introduction at a time (a companion's voice sample): the aac url is preferred,
 * the other voice url is the fallback. The listener hears start/stop, the end of playback and
 * errors.
 */
public final class PendingDataManager {

    public interface OnPlayListener {
        void onError(String errMsg);

        void onPlayStateChanged(boolean playState);

        void onPlayFinished(boolean playState);
    }

    private static final PendingDataManager INSTANCE = new PendingDataManager();
    private MediaPlayer player;
    private OnPlayListener listener;
    private String playingId;

    private PendingDataManager() {
    }

    public static PendingDataManager getInstance() {
        return INSTANCE;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException in some states, such as after release, so
     * that case reads as not playing.
     */
    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public String getPlayingId() {
        return playingId;
    }

    public synchronized void play(Context context, String aacUrl, String voiceUrl, String id) {
        stop();
        // An empty aacUrl falls back to voiceUrl; when both are empty the listener gets onError
        // with an empty message and no player is created.
        String url = !TextUtils.isEmpty(aacUrl) ? aacUrl : voiceUrl;
        if (TextUtils.isEmpty(url)) {
            if (listener != null) listener.onError("");
            return;
        }
        playingId = id;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setDataSource(url);
            mp.setOnPreparedListener(p -> {
                p.start();
                if (listener != null) listener.onPlayStateChanged(true);
            });
            mp.setOnCompletionListener(p -> {
                if (listener != null) {
                    listener.onPlayStateChanged(false);
                    listener.onPlayFinished(true);
                }
                release(p);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (listener != null) {
                    listener.onPlayStateChanged(false);
                    listener.onError("");
                }
                release(p);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            release(mp);
            if (listener != null) listener.onError(e.getMessage());
        }
    }

    /** Stops the voice playing now (the listener hears it stopped). */
    public synchronized void stop() {
        MediaPlayer mp = player;
        if (mp == null) return;
        // This is read before release, because a released player reports not playing and the
        // listener would never hear the stop.
        boolean wasPlaying = isPlaying();
        release(mp);
        if (wasPlaying && listener != null) listener.onPlayStateChanged(false);
    }

    /** Stops and forgets the listener (the list screen is gone). */
    public synchronized void release() {
        MediaPlayer mp = player;
        if (mp != null) release(mp);
        listener = null;
    }

    private synchronized void release(MediaPlayer mp) {
        try {
            mp.reset();
            mp.release();
        } catch (RuntimeException ignored) {
        }
        // A late callback from a player that play() has already replaced leaves the newer player
        // and its id alone.
        if (player == mp) {
            player = null;
            playingId = null;
        }
    }
}
