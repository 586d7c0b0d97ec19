package common.cat.game.play.logic.views.tips;

/**
 * Told when a bomb-cat card tip dialog goes away.
 */
public interface UrlRouter {
    void onDismiss();
}
