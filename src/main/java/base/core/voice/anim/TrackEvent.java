/*
 * Each flip runs as two 250 ms half turns. The first half turns the card from 0 to 90 degrees, so
 * it stands edge-on. The faces are then swapped, and the second half turns it from -90 back to 0,
 * so the new face turns in the right way round. opened changes as soon as a flip starts, not when
 * it ends. bind must come before any flip, and release drops the views.
 */
package base.core.voice.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The call screen's card flip: the card (container) turns around its vertical axis, showing the
 * front or the back at half turn. flipOpen turns to the front; flipClose turns back to the back
 * and then tells the caller (true when the flip ran to its end).
 */
public class TrackEvent {
    public interface FlipCallback {
        void onFlipped(Boolean finished);
    }

    private static final long HALF_DURATION = 250L;
    private View card;
    private View front;
    private View back;
    private boolean opened;
    private ObjectAnimator animator;

    public void bind(View card, View front, View back, boolean startWithBack) {
        this.card = card;
        this.front = front;
        this.back = back;
        if (card != null) {
            // A larger camera distance flattens the perspective, so the card does not seem to
            // swell toward the viewer at 90 degrees; at density 3 this is 24000.
            float scale = card.getResources().getDisplayMetrics().density * 8000;
            card.setCameraDistance(scale);
        }
        // startWithBack true gives opened false, so the back is shown.
        opened = !startWithBack;
        showSide(opened);
    }

    public boolean isOpened() {
        return opened;
    }

    public void flipOpen() {
        flip(true, null);
    }

    public void flipClose(FlipCallback callback) {
        flip(false, callback);
    }

    private void showSide(boolean frontSide) {
        // INVISIBLE rather than GONE, so the hidden face keeps its layout space.
        if (front != null) front.setVisibility(frontSide ? View.VISIBLE : View.INVISIBLE);
        if (back != null) back.setVisibility(frontSide ? View.INVISIBLE : View.VISIBLE);
    }

    private void flip(final boolean toFront, final FlipCallback callback) {
        // Without a card, only the state changes, and the callback hears false at once.
        if (card == null) {
            opened = toFront;
            if (callback != null) callback.onFlipped(false);
            return;
        }
        // Cancelling a flip in progress makes its listener report false to that flip's callback.
        if (animator != null) animator.cancel();
        opened = toFront;
        animator = ObjectAnimator.ofFloat(card, "rotationY", 0f, 90f);
        animator.setDuration(HALF_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            // Needed because onAnimationEnd also runs after a cancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // card is null here after release().
                if (cancelled || card == null) {
                    if (callback != null) callback.onFlipped(false);
                    return;
                }
                showSide(toFront);
                ObjectAnimator second = ObjectAnimator.ofFloat(card, "rotationY", -90f, 0f);
                second.setDuration(HALF_DURATION);
                second.addListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // True only when both halves ran to their end.
                        if (callback != null) callback.onFlipped(!cancelled);
                    }
                });
                // Kept, so the next flip or release() can cancel the second half.
                animator = second;
                second.start();
            }
        });
        animator.start();
    }

    public void release() {
        if (animator != null) {
            // Listeners go first, so the cancel neither fires callbacks nor starts a second half.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        if (card != null) card.setRotationY(0f);
        card = null;
        front = null;
        back = null;
    }
}
