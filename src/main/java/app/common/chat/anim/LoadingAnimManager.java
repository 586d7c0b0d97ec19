/*
 * A single instance drives one spinner at a time: start() stops the pair it last showed, then
 * shows the new icon and text and rotates the icon endlessly. stop() hides whichever pair is still
 * reachable and forgets both.
 */
package app.common.chat.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The loading spinner of the room sheets: a turning icon with its text shown while a list loads.
 * One runs at a time; starting another stops the first.
 */
public final class LoadingAnimManager {
    private static final LoadingAnimManager INSTANCE = new LoadingAnimManager();

    /**
     * Weak references, so the manager does not keep the views of a closed sheet alive.
     */
    private WeakReference<ImageView> iconRef;
    private WeakReference<TextView> textRef;

    public static LoadingAnimManager getInstance() {
        return INSTANCE;
    }

    public void start(ImageView icon, TextView text) {
        stop();
        iconRef = new WeakReference<>(icon);
        textRef = new WeakReference<>(text);
        // The pivot is the icon's centre (0.5 of its own size), so it turns in place.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800L);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        icon.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        icon.startAnimation(rotate);
    }

    public void stop() {
        // A view that has been collected is skipped; there is nothing to hide.
        ImageView icon = iconRef == null ? null : iconRef.get();
        TextView text = textRef == null ? null : textRef.get();
        if (icon != null) {
            icon.clearAnimation();
            icon.setVisibility(View.GONE);
        }
        if (text != null) {
            text.setVisibility(View.GONE);
        }
        // Clearing the references makes a second stop() do nothing.
        iconRef = null;
        textRef = null;
    }
}
