package game.widget.base.api.cat.listener;

import com.evmebex.android.game.cat.CatCard;

/**
 * Hears a tap on a playable card of the bomb-cat hand list (the card and its place in the list).
 */
public interface CatCardListListener {
    void onCardClick(CatCard card, int position);
}
