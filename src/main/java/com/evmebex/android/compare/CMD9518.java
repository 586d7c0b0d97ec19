package com.evmebex.android.compare;

import com.google.gson.annotations.SerializedName;

/**
 * Room command 9518: the rival room's host (desUid, the voice uid) was muted (status 2) or unmuted.
 */
public class CMD9518 {
    @SerializedName("des_uid")
    private int desUid;
    private int status;

    public int getDesUid() {
        return desUid;
    }

    public int getStatus() {
        return status;
    }

    public void setDesUid(int desUid) {
        this.desUid = desUid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
