package j.u.e.x;

import j.u.e.v.AnimState;

/**
 * What an effect play tells its caller; every method may be left out. onAnimationLoop fires when
 * the play reaches its marked frame window (see {@link TrackEvent#setStartFrame}).
 */
public abstract class AnimCallback {

    public void onAnimationStart(AnimState state) {
    }

    public void onAnimationFrame(AnimState state, int total, int currFrame) {
    }

    public void onAnimationLoop(AnimState state, int sum, int currIndex) {
    }

    public void onAnimationEnd(AnimState state) {
    }

    public void onAnimationCancel(AnimState state) {
    }
}
