/*
 * Holds a guide status code and an address string, filled by Gson from the keys "status" and "url"
 * and passed between components as a Parcelable.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomGuide implements Parcelable{
    @SerializedName("status")
    private int status;
    @SerializedName("url")
    private String url;

    public ChatRoomGuide() {
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, then the string, and the Parcel constructor reads them back in that
        // order; a null url is written and read back as null.
        dest.writeInt(this.status);
        dest.writeString(this.url);
    }

    public ChatRoomGuide(Parcel in) {
        this.status = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomGuide> CREATOR = new Parcelable.Creator<ChatRoomGuide>() {
        @Override
        public ChatRoomGuide createFromParcel(Parcel source) {return new ChatRoomGuide(source);}

        @Override
        public ChatRoomGuide[] newArray(int size) {return new ChatRoomGuide[size];}
    };
}
