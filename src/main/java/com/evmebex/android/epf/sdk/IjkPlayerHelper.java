package com.evmebex.android.epf.sdk;

import android.content.Context;

import com.evmebex.android.lib.framework.SourceWrapper;

import lib.app.media.player.PlayerListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player behind an MP4 effect view (an {@link IJKEPlayerView} draws its frames): plays one
 * source (a file:// uri, a path or a URL) and tells the listener start, end and failure.
 * replay() starts the same source again (a looping effect), stayAtEnd() keeps the last frame.
 */
public class IjkPlayerHelper {
    private final PlayerListener listener;
    private IjkMediaPlayer player;
    private String source;

    private IjkPlayerHelper(PlayerListener listener) {
        this.listener = listener;
        this.player = newPlayer();
    }

    public static IjkPlayerHelper create(Context context, PlayerListener listener) {
        return new IjkPlayerHelper(listener);
    }

    private IjkMediaPlayer newPlayer() {
        IjkMediaPlayer p = new IjkMediaPlayer();
        p.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onMp4AnimationStart();
            }
        });
        p.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onMp4AnimationEnd();
            }
        });
        p.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onMp4LoadFail(null);
            }
            return true;
        });
        return p;
    }

    public IjkMediaPlayer getPlayer() {
        return player;
    }

    public String getSource() {
        return source;
    }

    public void play(String uri) {
        if (player == null) {
            player = newPlayer();
        }
        source = uri;
        player.reset();
        player.setDataSource(toPath(uri));
        player.prepareAsync();
    }

    /** Plays the current source again from its start. */
    public void replay() {
        if (source != null) {
            play(source);
        }
    }

    /** Stops on the frame shown (the view keeps it). */
    public void stayAtEnd() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static String toPath(String uri) {
        if (uri != null && uri.startsWith(SourceWrapper.FILE)) {
            return uri.substring(SourceWrapper.FILE.length());
        }
        return uri;
    }
}
