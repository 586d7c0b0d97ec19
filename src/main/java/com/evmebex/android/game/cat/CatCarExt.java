package com.evmebex.android.game.cat;

import java.util.List;

/**
 * Extra data of a card action: the cards moved or shown, and a deck position.
 */
public class CatCarExt {
    private List<CatCard> cards;
    private int pos;

    public List<CatCard> getCards() { return cards; }
    public void setCards(List<CatCard> cards) { this.cards = cards; }
    public int getPos() { return pos; }
    public void setPos(int pos) { this.pos = pos; }
}
