package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (served only from Google's Maven repository, which this build cannot reach): the player interface the app's GL video view attaches to.
 */
public interface ExoPlayer extends Player {
}
