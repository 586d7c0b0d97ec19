package com.evmebex.android.replay.bean;

import java.util.List;

/**
 * The price request of a dispatched order: the game, the region and the gods with their hours.
 */
public class RequestPriceBean {
    public int gameId;
    public int regionId;
    public List<ReqGod> gods;
    private String pdId;

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }
}
