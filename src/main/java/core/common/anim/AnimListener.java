package core.common.anim;

/**
 * Start and end of a one-shot animation.
 */
public interface AnimListener {
    void onAnimationStart();

    void onAnimationEnd();
}
