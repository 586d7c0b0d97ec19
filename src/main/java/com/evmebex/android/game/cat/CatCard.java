package com.evmebex.android.game.cat;

/**
 * One card: its id in the deck, its type (cType) and whether it is the card picked in the hand.
 */
public class CatCard {
    private int id;
    private int cType;
    private boolean click;

    public CatCard() {
    }

    public CatCard(int id, int cType) {
        this.id = id;
        this.cType = cType;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getcType() { return cType; }
    public void setcType(int cType) { this.cType = cType; }
    public boolean isClick() { return click; }
    public void setClick(boolean click) { this.click = click; }

    @Override
    public String toString() {
        return "CatCard{id=" + id + ", cType=" + cType + '}';
    }
}
