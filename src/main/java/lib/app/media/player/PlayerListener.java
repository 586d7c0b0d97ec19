package lib.app.media.player;

import j.u.e.v.AnimParamsConfig;
import j.u.e.v.AnimState;

/**
 * What an MP4 animation view (MP4View and its player views) tells while it plays.
 */
public interface PlayerListener {

    void onMp4AnimationStart();

    void onMp4AnimationEnd();

    /** the animation could not be played (by default told on as {@link #onMp4LoadFail(AnimState)}) */
    default void onMp4LoadFail(AnimParamsConfig config) {
        onMp4LoadFail((AnimState) config);
    }

    /** the animation could not be played, with the play's state (null when unknown) */
    default void onMp4LoadFail(AnimState state) {
    }

    /** the frame currentFrame of lastFrame frames is shown (the end is near) */
    void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame);
}
