package core.game.poker.module.anim.listener;

/**
 * A poker game animation (bomb, king bomb, spring): ready to play (or failed to load), and done
 * (with the card flag it was played for).
 */
public interface AnimListener {
    void onPrepared(boolean success);

    void onComplete(int poker_flag);
}
