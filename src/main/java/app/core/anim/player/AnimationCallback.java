package app.core.anim.player;

import app.core.anim.model.AnimationItem;

/** Told when an animation starts playing, has finished, or could not be played. */
public class AnimationCallback {

    public void onStart(AnimationItem data) {
    }

    public void onFinished(AnimationItem data) {
    }

    public void onFailed(AnimationItem data) {
    }
}
