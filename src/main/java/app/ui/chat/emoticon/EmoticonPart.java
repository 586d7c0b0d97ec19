package app.ui.chat.emoticon;

import android.animation.ValueAnimator;

/**
 * One animated property of an animated emoticon: the property's name (translationX, translationY,
 * scaleX, scaleY, rotation, alpha) and the animator that runs its values.
 */
public class EmoticonPart {
    public String name;
    public ValueAnimator animator;

    public EmoticonPart(String name, ValueAnimator animator) {
        this.name = name;
        this.animator = animator;
    }

    /** told whether the emoticon it watches has finished playing */
    public interface Listener {
        void setFinished(boolean finished);
    }
}
