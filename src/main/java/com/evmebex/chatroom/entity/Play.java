/*
 * Holds three strings, rtmp, hls and hdl, and copies them through a Parcel in that order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Play implements Parcelable {
    /**
     * Gson matches this field by its name. The SerializedName values on hls and hdl equal their
     * field names, so all three JSON keys are the field names.
     */
    private String rtmp;

    @SerializedName("hls")
    private String hls;

    @SerializedName("hdl")
    private String hdl;

    public Play() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order rtmp, hls, hdl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rtmp);
        dest.writeString(this.hls);
        dest.writeString(this.hdl);
    }

    public Play(Parcel in) {
        // Reads rtmp, hls and hdl in the order writeToParcel wrote them.
        this.rtmp = in.readString();
        this.hls = in.readString();
        this.hdl = in.readString();
    }

    public static final Creator<Play> CREATOR = new Creator<Play>() {
        @Override
        public Play createFromParcel(Parcel source) {
            return new Play(source);
        }

        @Override
        public Play[] newArray(int size) {
            return new Play[size];
        }
    };
}
