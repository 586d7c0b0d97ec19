package com.evmebex.android.voicecall;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the call button shows in a private chat with a user (is_show 1).
 */
public class CallShowBean {
    @SerializedName("is_show")
    private int isShow;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
