package com.evmebex.android.game.cat;

import java.util.List;

/**
 * Answer of a game sync: the actions the client missed, in order (replayed one by one).
 */
public class CatSyncGameData {
    private List<CatBean> gameRoomSnapDatas;

    public List<CatBean> getGameRoomSnapDatas() { return gameRoomSnapDatas; }
    public void setGameRoomSnapDatas(List<CatBean> gameRoomSnapDatas) { this.gameRoomSnapDatas = gameRoomSnapDatas; }
}
