package app.modules.common.mp4;

import app.modules.media.result.MediaResult;

/**
 * What Mp4Player (app.modules.common.mp4) tells about the MP4 animation it plays.
 */
public interface PlayerListener {

    void onMp4AnimationStart();

    void onMp4AnimationEnd();

    void onMp4LoadFail(MediaResult error);

    /** the frame currentFrame of lastFrame frames is shown (the end is near) */
    void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame);
}
