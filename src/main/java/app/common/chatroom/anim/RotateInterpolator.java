package app.common.chatroom.anim;

import android.view.animation.Interpolator;

/**
 * Constant-speed interpolation for endless rotations (a spinning avatar turns at the same speed
 * through the whole turn, with no easing at the ends of each repeat).
 */
public class RotateInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
