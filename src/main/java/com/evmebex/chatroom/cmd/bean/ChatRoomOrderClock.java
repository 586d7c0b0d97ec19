/*
 * Carries a single status value for a command built on ChatRoomCMDBean. Gson reads it from the key
 * "status", and the parcel form is the superclass data followed by that one int.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomOrderClock extends ChatRoomCMDBean implements Parcelable {
    @SerializedName("status")
    private int status;

    public ChatRoomOrderClock() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first, matching the super(in) call that the Parcel
        // constructor makes before reading status.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
    }

    public ChatRoomOrderClock(Parcel in) {
        super(in);
        // Read only after super(in) has consumed the superclass part; reading it earlier would
        // take a superclass value instead.
        this.status = in.readInt();
    }

    public static final Creator<ChatRoomOrderClock> CREATOR = new Creator<ChatRoomOrderClock>() {
        @Override
        public ChatRoomOrderClock createFromParcel(Parcel source) {
            return new ChatRoomOrderClock(source);
        }

        @Override
        public ChatRoomOrderClock[] newArray(int size) {
            return new ChatRoomOrderClock[size];
        }
    };
}
