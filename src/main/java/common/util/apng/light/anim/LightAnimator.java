package common.util.apng.light.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The glow behind a prop in the prop notice: the light view turns slowly and for as long as it is
 * shown (stopped when the view leaves the window).
 */
public final class LightAnimator {

    private LightAnimator() {
    }

    public static void play(final View light) {
        if (light == null) {
            return;
        }
        light.setVisibility(View.VISIBLE);
        final ObjectAnimator spin = ObjectAnimator.ofFloat(light, View.ROTATION, 0f, 360f);
        spin.setDuration(6000);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(ValueAnimator.INFINITE);
        light.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                spin.cancel();
                v.removeOnAttachStateChangeListener(this);
            }
        });
        spin.start();
    }
}
