package app.common.effect.player.enter;

/**
 * Start and end of an entrance effect animation (JCDH / JCTX views).
 */
public interface JcdhAnimListener {
    void onAnimationStart();

    void onAnimationEnd();
}
