package app.common.media.apng;

import app.common.drawable.ApngDrawable;
import app.common.media.event.AnimationEvent;

/**
 * What an APNG load and play tells (TrackEvent of app.common.media.apng); every method may be
 * left out.
 */
public abstract class ApngCallback {

    /** the animation is loaded */
    public void onLoaded(ApngDrawable apngDrawable) {
    }

    /** the animation starts playing */
    public void onPlay(AnimationEvent engineEvent) {
    }

    /** the animation stopped before its end (or could not play) */
    public void onInterrupt(AnimationEvent engineEvent) {
    }
}
