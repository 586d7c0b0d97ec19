/*
 * Carries an order-change command for a chat room: a numeric user id, a status code and a string
 * id. Gson reads them from the keys user_id, status and pd_id. Because it extends ChatRoomCMDBean,
 * its parcel form is the superclass data followed by these three fields. The Parcel constructor
 * reads them back in the same order after super(in).
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomOrderChanged extends ChatRoomCMDBean implements Parcelable {
    @SerializedName("user_id")
    private long userId;
    /**
     * The status values are not interpreted in this class. A missing key leaves it at 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("pd_id")
    private String pdID;

    public ChatRoomOrderChanged() {
    }

    public String getPdID() {
        return pdID;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public void setPdID(String pdID) {
        this.pdID = pdID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data first, so that super(in) in the Parcel constructor finds it at the start
        // of the stream.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.userId);
        dest.writeInt(this.status);
        dest.writeString(this.pdID);
    }

    public ChatRoomOrderChanged(Parcel in) {
        // It consumes the superclass part before the long, int and string below are read.
        super(in);
        this.userId = in.readLong();
        this.status = in.readInt();
        // It may come back null if a null pdID was written.
        this.pdID = in.readString();
    }

    public static final Creator<ChatRoomOrderChanged> CREATOR = new Creator<ChatRoomOrderChanged>() {
        @Override
        public ChatRoomOrderChanged createFromParcel(Parcel source) {
            return new ChatRoomOrderChanged(source);
        }

        @Override
        public ChatRoomOrderChanged[] newArray(int size) {
            return new ChatRoomOrderChanged[size];
        }
    };
}
