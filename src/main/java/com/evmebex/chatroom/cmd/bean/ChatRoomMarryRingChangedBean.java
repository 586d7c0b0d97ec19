/*
 * Adds one ring image string, read from the JSON key "webp_ring_img", to the fields inherited from
 * ChatRoomCMDBean, and carries it through a Parcel.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomMarryRingChangedBean extends ChatRoomCMDBean implements Parcelable {

    @SerializedName("webp_ring_img")
    private String ring4Marry;

    public String getRing4Marry() {
        return ring4Marry;
    }

    public void setRing4Marry(String ring4Marry) {
        this.ring4Marry = ring4Marry;
    }

    public ChatRoomMarryRingChangedBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ChatRoomCMDBean writes its fields first and ring4Marry is appended after them. The Parcel
     * constructor calls super(in) before reading the string, so both sides keep the parent's data
     * ahead of it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.ring4Marry);
    }

    public ChatRoomMarryRingChangedBean(Parcel in) {
        super(in);
        this.ring4Marry = in.readString();
    }

    public static final Creator<ChatRoomMarryRingChangedBean> CREATOR = new Creator<ChatRoomMarryRingChangedBean>() {
        @Override
        public ChatRoomMarryRingChangedBean createFromParcel(Parcel source) {
            return new ChatRoomMarryRingChangedBean(source);
        }

        @Override
        public ChatRoomMarryRingChangedBean[] newArray(int size) {
            return new ChatRoomMarryRingChangedBean[size];
        }
    };
}
