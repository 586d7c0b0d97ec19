package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2 (served only from Google's Maven repository, which this build cannot reach): the TrackGroupArray value a player hands its listeners.
 */
public final class TrackGroupArray {
}
