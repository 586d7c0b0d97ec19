package com.evmebex.android.compare;

import com.google.gson.annotations.SerializedName;

/**
 * Room command 9517: the PK status of the room (1 matching, 2 inviting, 3/4 result) with its tag text
 * and the page the tag opens.
 */
public class CMD9517 {
    private int status;
    private String text;
    @SerializedName("btn_url")
    private String btnUrl;

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }
}
