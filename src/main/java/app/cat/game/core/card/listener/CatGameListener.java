package app.cat.game.core.card.listener;

import com.evmebex.android.game.cat.CatCard;

import game.widget.base.api.cat.listener.CatCardListListener;

/**
 * Hears the card the local player picked in the bomb-cat hand list: the game screen shows what it
 * does and keeps it as the card to play.
 */
public interface CatGameListener extends CatCardListListener {
    void onCardDescUpdate(CatCard card, Integer position);

    /** The hand list reports a tap as onCardClick. */
    @Override
    default void onCardClick(CatCard card, int position) {
        onCardDescUpdate(card, position);
    }
}
