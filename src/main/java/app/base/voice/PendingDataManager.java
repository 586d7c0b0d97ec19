package app.base.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.evmebex.android.lib.utils.UIHandler;

import java.io.IOException;

/**
 * Plays the voice introductions of gods in the lists, one at a time (the AAC file when there is
 * one, the other voice file otherwise). It loads (pending), plays, can pause and resume, and tells
 * one listener at a time what happens. Callers name the listener and its events in several ways:
 * every event has a default, a caller implements the ones it wants.
 * Events: onLoadingChanged(true) when loading starts and (false) when it ended; onStart /
 * onPlayingChanged / onPlayStateChanged (true) when sound starts and (false) when it stops;
 * onPausedChanged on pause and resume; onPlayFinished(stopped) at the end (stopped: ended by stop());
 * onError(message) when the file can't be played.
 */
public class PendingDataManager {

    public interface Listener {
        default void onError(String message) {
        }

        default void onLoadingChanged(boolean loading) {
        }

        default void onStart(boolean started) {
        }

        default void onPlayingChanged(boolean playing) {
        }

        default void onPlayStateChanged(boolean playing) {
        }

        default void onPausedChanged(boolean paused) {
        }

        default void onStatusChanged(boolean flag) {
        }

        default void onPlayFinished(boolean stopped) {
        }
    }

    public interface Callback extends Listener {
    }

    public interface PlayCallback extends Listener {
    }

    public interface OnPlayListener extends Listener {
    }

    public interface PlayListener extends Listener {
    }

    private static final PendingDataManager INSTANCE = new PendingDataManager();

    private MediaPlayer player;
    private Listener listener;
    private boolean pending;
    private boolean playing;
    private boolean paused;
    private int playingPosition = -1;
    private String ownerId;

    public static PendingDataManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }

    public void setOnPlayListener(Listener listener) {
        this.listener = listener;
    }

    public void setPlayListener(Listener listener) {
        this.listener = listener;
    }

    /** Plays aac when it is set, voice otherwise; ownerId is the user whose voice it is. */
    public synchronized void play(Context context, String aac, String voice, String ownerId) {
        stop();
        String source = !TextUtils.isEmpty(aac) ? aac : voice;
        if (TextUtils.isEmpty(source)) {
            final Listener l = listener;
            UIHandler.run(() -> {
                if (l != null) {
                    l.onError("语音不存在");
                }
            });
            return;
        }
        this.ownerId = ownerId;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        pending = true;
        notifyLoading(true);
        try {
            mp.setDataSource(source);
        } catch (IOException | RuntimeException e) {
            fail("语音加载失败");
            return;
        }
        mp.setOnPreparedListener(m -> onPrepared(m));
        mp.setOnCompletionListener(m -> finish(false));
        mp.setOnErrorListener((m, what, extra) -> {
            fail("语音播放失败");
            return true;
        });
        mp.prepareAsync();
    }

    private synchronized void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        pending = false;
        notifyLoading(false);
        mp.start();
        playing = true;
        paused = false;
        notifyPlaying(true);
    }

    private synchronized void fail(String message) {
        releasePlayer();
        final Listener l = listener;
        UIHandler.run(() -> {
            if (l != null) {
                l.onLoadingChanged(false);
                l.onError(message);
                l.onPlayFinished(false);
            }
        });
    }

    private synchronized void finish(boolean stopped) {
        final boolean wasPending = pending;
        boolean wasActive = playing || pending || paused;
        releasePlayer();
        if (!wasActive) {
            return;
        }
        final Listener l = listener;
        UIHandler.run(() -> {
            if (l != null) {
                if (wasPending) {
                    l.onLoadingChanged(false);
                }
                l.onStart(false);
                l.onPlayingChanged(false);
                l.onPlayStateChanged(false);
                l.onPlayFinished(stopped);
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        pending = false;
        playing = false;
        paused = false;
    }

    public synchronized void stop() {
        finish(true);
    }

    public synchronized void pause() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            paused = true;
            final Listener l = listener;
            UIHandler.run(() -> {
                if (l != null) {
                    l.onPausedChanged(true);
                    l.onStatusChanged(false);
                }
            });
        }
    }

    public synchronized void resume() {
        if (player != null && paused) {
            player.start();
            playing = true;
            paused = false;
            final Listener l = listener;
            UIHandler.run(() -> {
                if (l != null) {
                    l.onPausedChanged(false);
                    l.onStatusChanged(true);
                }
            });
        }
    }

    private void notifyLoading(boolean loading) {
        final Listener l = listener;
        UIHandler.run(() -> {
            if (l != null) {
                l.onLoadingChanged(loading);
            }
        });
    }

    private void notifyPlaying(boolean on) {
        final Listener l = listener;
        UIHandler.run(() -> {
            if (l != null) {
                l.onStart(on);
                l.onPlayingChanged(on);
                l.onPlayStateChanged(on);
            }
        });
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /** Loading: play was called and the sound has not started yet. */
    public synchronized boolean isPending() {
        return pending;
    }

    public synchronized boolean isActive() {
        return pending || playing || paused;
    }

    /** Stops and forgets the listener (the list went away). */
    public synchronized void clear() {
        listener = null;
        releasePlayer();
        playingPosition = -1;
    }

    public synchronized void release() {
        clear();
        ownerId = null;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
