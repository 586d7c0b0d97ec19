package app.common.voice.anim;

import android.view.View;

import base.core.voice.anim.CallAnimUtils;

/**
 * The animations of the free-call screen: the avatar ripple while it rings and the pulse of the
 * pick-up button (the same animations as the paid-call screen's).
 */
public class CallAnimator {

    public static void startAvatarAnimation(View view, boolean ripple) {
        CallAnimUtils.startRippleAnim(view);
    }

    public static void stopAvatarAnimation() {
        CallAnimUtils.cancelRippleAnim();
    }

    public static void cancelAvatarAnimation() {
        CallAnimUtils.cancelRippleAnim();
    }

    public static void startPickUpAnimation(View view) {
        CallAnimUtils.startPickUpAnim(view);
    }

    public static void stopPickUpAnimation() {
        CallAnimUtils.cancelPickUpAnim();
    }

    public static void cancelPickUpAnimation() {
        CallAnimUtils.cancelPickUpAnim();
    }

    public static void clearAnimators() {
        CallAnimUtils.cancelRippleAnim();
        CallAnimUtils.cancelPickUpAnim();
    }

    public static void releaseAll() {
        clearAnimators();
        CallAnimUtils.cancelFlyAnim();
        CallAnimUtils.cancelShakeAnim();
        CallAnimUtils.cancelStarAnim();
        CallAnimUtils.cancelHaloAnim();
    }
}
