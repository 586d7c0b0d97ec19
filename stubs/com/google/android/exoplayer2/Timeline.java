package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (served only from Google's Maven repository, which this build cannot reach): the Timeline value a player hands its listeners.
 */
public final class Timeline {
}
