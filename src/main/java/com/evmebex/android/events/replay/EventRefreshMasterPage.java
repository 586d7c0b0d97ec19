/*
 * Holds a play-price flag, a game id and an index, all fixed after construction because no setters
 * exist.
 */
package com.evmebex.android.events.replay;

public class EventRefreshMasterPage {
   private boolean isPlayPrice = false;
   private int gameId;
   private int index;

    /**
     * Gives false, 0 and 0.
     */
    public EventRefreshMasterPage() {
    }

    public EventRefreshMasterPage(boolean isPlayPrice,int gameId,int index){
        this.isPlayPrice = isPlayPrice;
        this.gameId = gameId;
        this.index = index;
    }

    public int getGameId() {
        return gameId;
    }

    public int getIndex() {
        return index;
    }

    public boolean isPlayPrice() {
        return isPlayPrice;
    }
}
