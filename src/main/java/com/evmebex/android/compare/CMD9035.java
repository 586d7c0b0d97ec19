package com.evmebex.android.compare;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Room command 9035: the state of a bumper (mini game) PK between rooms; no pkInfos means it has
 * not started yet.
 */
public class CMD9035 {
    private int status;
    @SerializedName("pk_infos")
    private List<GamePkInfo> pkInfos;

    public int getStatus() {
        return status;
    }

    public List<GamePkInfo> getPkInfos() {
        return pkInfos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPkInfos(List<GamePkInfo> pkInfos) {
        this.pkInfos = pkInfos;
    }
}
