package com.evmebex.android.game.cat;

import java.util.List;

/**
 * One player's game state: state code (see BombCatGamerState), party (team 1-3), card count and,
 * for the local user, the hand.
 */
public class CatGamer {
    private long uid;
    private int state;
    private int partyId;
    private int cardNum;
    private List<CatCard> myCards;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getPartyId() { return partyId; }
    public void setPartyId(int partyId) { this.partyId = partyId; }
    public int getCardNum() { return cardNum; }
    public void setCardNum(int cardNum) { this.cardNum = cardNum; }
    public List<CatCard> getMyCards() { return myCards; }
    public void setMyCards(List<CatCard> myCards) { this.myCards = myCards; }
}
