/*
 * Carries an auto-exit command payload of a minimum version number, a message text and an int
 * named p. Gson fills it from JSON, and it moves between Android components as a Parcelable. The
 * no-arg constructor serves Gson and plain construction, while CREATOR rebuilds an instance
 * through the Parcel constructor.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description : ChatRoomAutoExitBean #自动退出
 */
public class ChatRoomAutoExitBean implements Parcelable {

    /**
     * Only this field is renamed from a JSON key, min_version; msg and p are matched by their own
     * field names.
     */
    @SerializedName("min_version")
    private int minVersion;

    private String msg;

    private int p;

    public ChatRoomAutoExitBean(){}

    public int getMinVersion() {
        return minVersion;
    }

    public String getMsg() {
        return msg;
    }

    public int getP() {
        return p;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setP(int p) {
        this.p = p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The fields are written as int, string, int, and the Parcel constructor must read them
        // back in exactly this order, or values shift into the wrong fields.
        parcel.writeInt(this.minVersion);
        parcel.writeString(this.msg);
        parcel.writeInt(this.p);
    }

    public ChatRoomAutoExitBean(Parcel parcel){
        this.minVersion = parcel.readInt();
        this.msg = parcel.readString();
        this.p = parcel.readInt();
    }

    public static final Creator<ChatRoomAutoExitBean> CREATOR = new Creator<ChatRoomAutoExitBean>() {
        @Override
        public ChatRoomAutoExitBean createFromParcel(Parcel parcel) {
            return new ChatRoomAutoExitBean(parcel);
        }

        @Override
        public ChatRoomAutoExitBean[] newArray(int i) {
            return new ChatRoomAutoExitBean[i];
        }
    };
}
