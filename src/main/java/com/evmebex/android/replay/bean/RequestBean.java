package com.evmebex.android.replay.bean;

/**
 * What the order pages ask a price for: god, game, region, hours and the privilege mode.
 */
public class RequestBean {
    public int godId;
    public int gameId;
    public int regionId2;
    public int hours;
    public int isPrivilege;
}
