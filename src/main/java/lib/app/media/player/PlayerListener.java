package lib.app.media.player;

import j.u.e.v.AnimParamsConfig;

/**
 * What an MP4 animation view (MP4View and its player views) tells while it plays.
 */
public interface PlayerListener {

    void onMp4AnimationStart();

    void onMp4AnimationEnd();

    /** the animation could not be played */
    void onMp4LoadFail(AnimParamsConfig config);

    /** the frame currentFrame of lastFrame frames is shown (the end is near) */
    void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame);
}
