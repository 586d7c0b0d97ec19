package app.common.widget.anim.listener;

/**
 * Start and end of an entrance animation (relation entrance banner).
 */
public interface JCDHAnimListener {
    void onAnimationStart();

    void onAnimationEnd();
}
