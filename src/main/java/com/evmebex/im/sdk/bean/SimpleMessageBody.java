/*
 * Plain message body that adds a raw payload string under JSON key P and an int offline value
 * under OFF to the sequence number it inherits.
 */
package com.evmebex.im.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class SimpleMessageBody extends MessageBody {

    @SerializedName("P")
    private String payloadStr;

    @SerializedName("OFF")
    private int offline;

    public int getOffline() {
        return offline;
    }

    public String getPayloadStr() {
        return payloadStr;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setPayloadStr(String payloadStr) {
        this.payloadStr = payloadStr;
    }
}
