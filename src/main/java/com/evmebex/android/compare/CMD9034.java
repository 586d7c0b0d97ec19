package com.evmebex.android.compare;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Room command 9034: a room PK starts (status 1) or ends; pkInfos are the rooms of the PK, whose
 * audio is relayed between them.
 */
public class CMD9034 {
    private int status;
    @SerializedName("pk_infos")
    private List<PkInfo> pkInfos;

    public int getStatus() {
        return status;
    }

    public List<PkInfo> getPkInfos() {
        return pkInfos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPkInfos(List<PkInfo> pkInfos) {
        this.pkInfos = pkInfos;
    }
}
