/*
 * Carries a command packet's type as the raw int stored under JSON key "C" and converts it to and
 * from CMDType. In a Parcel, this int follows the fields written by the parent body.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.evmebex.im.sdk.constant.CMDType;

/**
 * Body of a command packet: "C" the command type value.
 */
public class CMDMessageBody extends MessageBody {

    /**
     * Kept as the raw number so Gson reads and writes it directly; getCMDType converts it on every
     * call.
     */
    @SerializedName("C")
    private int cmdTypeValue;

    public CMDMessageBody() {
    }

    public CMDType getCMDType() { return CMDType.fromValue(cmdTypeValue); }

    /**
     * A null type throws NullPointerException here.
     */
    public void setCMDType(CMDType type) { this.cmdTypeValue = type.getValue(); }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields, so the Parcel constructor must read them in that same
        // order.
        dest.writeInt(cmdTypeValue);
    }

    public CMDMessageBody(Parcel in) {
        super(in);
        cmdTypeValue = in.readInt();
    }

    public static final Creator<CMDMessageBody> CREATOR = new Creator<CMDMessageBody>() {
        @Override
        public CMDMessageBody createFromParcel(Parcel source) { return new CMDMessageBody(source); }

        @Override
        public CMDMessageBody[] newArray(int size) { return new CMDMessageBody[size]; }
    };
}
