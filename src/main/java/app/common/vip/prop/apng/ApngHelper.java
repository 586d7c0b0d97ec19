package app.common.vip.prop.apng;

import android.view.View;

import common.util.apng.light.anim.LightAnimator;

/** Plays a prop's glow in the one-prop notice (as LightAnimator). */
public final class ApngHelper {

    private ApngHelper() {
    }

    public static void play(View light) {
        LightAnimator.play(light);
    }
}
