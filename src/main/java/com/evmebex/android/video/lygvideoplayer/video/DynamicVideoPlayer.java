package com.evmebex.android.video.lygvideoplayer.video;

/**
 * The moments feed's video player settings: MUTE_SPEAKER is whether feed videos play without sound
 * (the React Native side reads it back as "feedVolumeMute").
 */
public class DynamicVideoPlayer {
    public static boolean MUTE_SPEAKER = true;
}
