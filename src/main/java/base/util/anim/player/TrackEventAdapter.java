package base.util.anim.player;

import base.util.anim.info.TrackInfo;

/**
 * Events of an animation track played in a view; override the ones needed.
 */
public abstract class TrackEventAdapter {

    /** The animation could not be loaded. */
    public void onError() {
    }

    public void onStart(TrackInfo info) {
    }

    /** It played all its loops. */
    public void onComplete(TrackInfo info) {
    }

    /** It was stopped before its end. */
    public void onStop(TrackInfo info) {
    }
}
