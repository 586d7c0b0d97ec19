/*
 * Holds the bomb-cat table state as plain fields with getters and setters, with no Parcel support
 * and no logic beyond toString.
 */
package com.evmebex.android.game.cat;

import java.util.List;

/**
 * The bomb-cat table: status (2 while a game runs), model (1 personal, 2 team), start type, host,
 * play direction (1 clockwise, other values counter-clockwise), the gamers and their profiles.
 */
public class CatgRoom {
    private long roomId;
    private int actDirect;
    private int gameStatus;
    private int gameModel;
    private int bombCatType;
    /**
     * A long id, like CatGamer.getUid, while CatPlayer keeps its uid as text.
     */
    private long hostId;
    /**
     * The gamers (game state) and players (profiles) lists are kept apart; nothing here keeps them
     * in the same order or at the same length.
     */
    private List<CatGamer> gamers;
    private List<CatPlayer> players;

    public int getGameStatus() { return gameStatus; }
    public void setGameStatus(int gameStatus) { this.gameStatus = gameStatus; }
    public int getGameModel() { return gameModel; }
    public void setGameModel(int gameModel) { this.gameModel = gameModel; }
    public int getBombCatType() { return bombCatType; }
    public void setBombCatType(int bombCatType) { this.bombCatType = bombCatType; }
    public long getHostId() { return hostId; }
    public void setHostId(long hostId) { this.hostId = hostId; }
    public List<CatGamer> getGamers() { return gamers; }
    public void setGamers(List<CatGamer> gamers) { this.gamers = gamers; }
    public List<CatPlayer> getPlayers() { return players; }
    public void setPlayers(List<CatPlayer> players) { this.players = players; }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getActDirect() {
        return actDirect;
    }

    public void setActDirect(int actDirect) {
        this.actDirect = actDirect;
    }

    @Override
    public String toString() {
        // Prints only the room id and direction; e.g. roomId 88 and actDirect 1 give
        // CatgRoom{roomId=88, actDirect=1}.
        return "CatgRoom{roomId=" + roomId + ", actDirect=" + actDirect + '}';
    }
}
