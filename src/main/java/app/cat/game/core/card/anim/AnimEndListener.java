package app.cat.game.core.card.anim;

/**
 * Hears a bomb-cat card animation: it reached its target (the event is the animation's type) and
 * it ended (finished: it ran to its end rather than being stopped).
 */
public interface AnimEndListener {
    void onAnimEnd(boolean finished);

    void onAnimEvent(int event);
}
