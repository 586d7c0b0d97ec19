package app.core.mp4.player;

import app.core.media.error.Mp4LoadError;

/**
 * What Mp4Player tells about the MP4 animation it plays.
 */
public interface PlayerListener {

    void onMp4AnimationStart();

    void onMp4AnimationEnd();

    void onMp4LoadFail(Mp4LoadError error);

    /** the frame currentFrame of lastFrame frames is shown (the end is near) */
    /** Most listeners do not follow the frames. */
    default void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame) {
    }
}
