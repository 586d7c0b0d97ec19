/*
 * Pops views into sight by growing them from nothing. For one view, pop first makes the view
 * visible, then builds a set that scales X and Y and fades alpha from 0 to 1 over the given
 * duration. animateSingle starts one such set; animatePair starts two inside an outer set, so both
 * avatars grow in step.
 */
package app.core.chatroom.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The pop-in of the avatars of an auction result: one avatar, or the pair at once.
 */
public final class ChatRoomAnimator {
    private static final ChatRoomAnimator INSTANCE = new ChatRoomAnimator();

    public static ChatRoomAnimator getInstance() {
        return INSTANCE;
    }

    public void animateSingle(View view, long duration) {
        if (view == null) {
            return;
        }
        pop(view, duration).start();
    }

    /**
     * When only one of the two views is null, the other still pops alone through animateSingle.
     * With both null, animateSingle returns without animating anything.
     */
    public void animatePair(View first, View second, long duration) {
        if (first == null || second == null) {
            animateSingle(first != null ? first : second, duration);
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(pop(first, duration), pop(second, duration));
        set.start();
    }

    private static AnimatorSet pop(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(duration);
        return set;
    }
}
