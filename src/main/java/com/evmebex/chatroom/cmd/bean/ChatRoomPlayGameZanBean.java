package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a single msg string, read by Gson from the key msg under default naming, and parcels it as
 * one string.
 */
public class ChatRoomPlayGameZanBean implements Parcelable {
    private String msg;//弹窗

    public ChatRoomPlayGameZanBean() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null msg is written as null and reads back as null in the Parcel constructor.
        dest.writeString(this.msg);
    }

    public ChatRoomPlayGameZanBean(Parcel in) {
        this.msg = in.readString();
    }

    /**
     * Android uses this to rebuild the bean, or to allocate a typed array of it, when unpacking a
     * parcel.
     */
    public static final Creator<ChatRoomPlayGameZanBean> CREATOR = new Creator<ChatRoomPlayGameZanBean>() {
        @Override
        public ChatRoomPlayGameZanBean createFromParcel(Parcel source) {
            return new ChatRoomPlayGameZanBean(source);
        }

        @Override
        public ChatRoomPlayGameZanBean[] newArray(int size) {
            return new ChatRoomPlayGameZanBean[size];
        }
    };
}
