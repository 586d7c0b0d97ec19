/*
 * Holds one action of a bomb-cat round as plain fields with getters and setters: codes, round
 * numbers, the two gamers, the played and last cards, the moved cards and the table counters. It
 * has no logic beyond toString and is not Parcelable.
 */
package com.evmebex.android.game.cat;

/**
 * One action of a bomb-cat round: who acts (currentGamer) on whom (toGamer), the action code, the
 * card played, the cards moved (cardExt) and the table counters after it.
 */
public class CatAction {
    /**
     * Unset int fields stay 0, so a code missing from the data reads as 0.
     */
    private int actCode;
    private int actDirect;
    private int actionCount;
    private int curRound;
    private int preRound;
    private int currentGamer;
    private int toGamer;
    /**
     * Null until set; toString then prints playCard=null.
     */
    private CatCard playCard;
    private CatCard lastCard;
    /**
     * Null until set, so readers of getCardExt().getCards() must check both levels.
     */
    private CatCarExt cardExt;
    private int totalCardNum;
    private int guiCardNum;
    private int lightColor;
    private int lightPercent;
    /**
     * A long, unlike the other counters, so it can hold values beyond int range.
     */
    private long timeoutAt;

    public int getActCode() { return actCode; }
    public void setActCode(int actCode) { this.actCode = actCode; }
    public int getActDirect() { return actDirect; }
    public void setActDirect(int actDirect) { this.actDirect = actDirect; }
    public int getActionCount() { return actionCount; }
    public void setActionCount(int actionCount) { this.actionCount = actionCount; }
    public int getCurRound() { return curRound; }
    public void setCurRound(int curRound) { this.curRound = curRound; }
    public int getPreRound() { return preRound; }
    public void setPreRound(int preRound) { this.preRound = preRound; }
    public int getCurrentGamer() { return currentGamer; }
    public void setCurrentGamer(int currentGamer) { this.currentGamer = currentGamer; }
    public int getToGamer() { return toGamer; }
    public void setToGamer(int toGamer) { this.toGamer = toGamer; }
    public CatCard getPlayCard() { return playCard; }
    public void setPlayCard(CatCard playCard) { this.playCard = playCard; }
    public CatCard getLastCard() { return lastCard; }
    public void setLastCard(CatCard lastCard) { this.lastCard = lastCard; }
    public CatCarExt getCardExt() { return cardExt; }
    public void setCardExt(CatCarExt cardExt) { this.cardExt = cardExt; }
    public int getTotalCardNum() { return totalCardNum; }
    public void setTotalCardNum(int totalCardNum) { this.totalCardNum = totalCardNum; }
    public int getGuiCardNum() { return guiCardNum; }
    public void setGuiCardNum(int guiCardNum) { this.guiCardNum = guiCardNum; }
    public int getLightColor() { return lightColor; }
    public void setLightColor(int lightColor) { this.lightColor = lightColor; }
    public int getLightPercent() { return lightPercent; }
    public void setLightPercent(int lightPercent) { this.lightPercent = lightPercent; }
    public long getTimeoutAt() { return timeoutAt; }
    public void setTimeoutAt(long timeoutAt) { this.timeoutAt = timeoutAt; }

    @Override
    public String toString() {
        // Prints only five fields; e.g. actCode 3, currentGamer 7, toGamer 9, curRound 2 and a
        // card with id 12, cType 4 give CatAction{actCode=3, currentGamer=7, toGamer=9,
        // curRound=2, playCard=CatCard{id=12, cType=4}}.
        return "CatAction{actCode=" + actCode + ", currentGamer=" + currentGamer + ", toGamer=" + toGamer
                + ", curRound=" + curRound + ", playCard=" + playCard + '}';
    }
}
