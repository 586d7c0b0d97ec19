package app.common.effect.player.enter;

/**
 * Start and end of an entrance effect animation (JCDH / JCTX views, the relation and noble
 * entrances).
 */
public interface JcdhAnimListener {
    void onAnimationStart();

    void onAnimationEnd();
}
