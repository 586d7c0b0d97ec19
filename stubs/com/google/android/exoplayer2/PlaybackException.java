package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (served only from Google's Maven repository, which this build cannot reach): the error a player reports to its listeners when playback fails.
 */
public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
