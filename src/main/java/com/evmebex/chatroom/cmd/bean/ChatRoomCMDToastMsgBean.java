/*
 * Wraps a single text string for a toast command, read from the JSON key txt and copied through a
 * Parcel as one string.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomCMDToastMsgBean implements Parcelable {

    private String txt;

    public ChatRoomCMDToastMsgBean(){}

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null txt is written as a null string and comes back as null in the Parcel constructor.
        parcel.writeString(this.txt);
    }

    public ChatRoomCMDToastMsgBean(Parcel parcel){
        this.txt = parcel.readString();
    }

    public static final Creator<ChatRoomCMDToastMsgBean> CREATOR = new Creator<ChatRoomCMDToastMsgBean>() {
        @Override
        public ChatRoomCMDToastMsgBean createFromParcel(Parcel parcel) {
            return new ChatRoomCMDToastMsgBean(parcel);
        }

        @Override
        public ChatRoomCMDToastMsgBean[] newArray(int i) {
            return new ChatRoomCMDToastMsgBean[i];
        }
    };
}
