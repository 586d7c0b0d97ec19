package core.common.mp4.player;

import core.common.media.error.Mp4Error;

/**
 * What Mp4Player (core.common.mp4.player) tells about the MP4 animation it plays.
 */
public interface PlayerListener {

    void onMp4AnimationStart();

    void onMp4AnimationEnd();

    void onMp4LoadFail(Mp4Error error);

    /** the frame currentFrame of lastFrame frames is shown (the end is near) */
    void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame);
}
