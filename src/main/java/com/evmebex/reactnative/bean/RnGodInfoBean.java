package com.evmebex.reactnative.bean;

/**
 * What JS passes to invite a companion ("god") again: who, which game and activity, the privilege
 * order, number of games, the recommendation it came from and the source page.
 */
public class RnGodInfoBean {
    private String godId;
    private String gameId;
    private String activityID;
    private int privilegeOrder;
    private int numberGames;
    private String recomName;
    private String source;

    public String getGodId() { return godId; }
    public void setGodId(String godId) { this.godId = godId; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getActivityID() { return activityID; }
    public void setActivityID(String activityID) { this.activityID = activityID; }
    public int getPrivilegeOrder() { return privilegeOrder; }
    public void setPrivilegeOrder(int privilegeOrder) { this.privilegeOrder = privilegeOrder; }
    public int getNumberGames() { return numberGames; }
    public void setNumberGames(int numberGames) { this.numberGames = numberGames; }
    public String getRecomName() { return recomName; }
    public void setRecomName(String recomName) { this.recomName = recomName; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
