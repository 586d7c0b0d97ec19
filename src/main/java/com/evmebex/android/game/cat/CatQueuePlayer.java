package com.evmebex.android.game.cat;

import java.util.List;

/**
 * One team's block on the result board (team mode): the team's players.
 */
public class CatQueuePlayer {
    private List<CatPlayer> catPlayerList;

    public List<CatPlayer> getCatPlayerList() { return catPlayerList; }
    public void setCatPlayerList(List<CatPlayer> catPlayerList) { this.catPlayerList = catPlayerList; }
}
