/*
 * Wraps a single content string so it can be passed between Android components as a Parcelable;
 * writeToParcel writes that one string, and the Parcel constructor, called through CREATOR, reads
 * it back.
 */
package com.evmebex.chatroom.entity.msglist;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomOfficialTipsBean implements Parcelable {

    private String content;

    /**
     * Leaves content null until setContent is called; a null string also survives the Parcel round
     * trip as null.
     */
    public ChatRoomOfficialTipsBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    public ChatRoomOfficialTipsBean(Parcel in) {
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomOfficialTipsBean> CREATOR = new Parcelable.Creator<ChatRoomOfficialTipsBean>() {
        @Override
        public ChatRoomOfficialTipsBean createFromParcel(Parcel source) {
            return new ChatRoomOfficialTipsBean(source);
        }

        @Override
        public ChatRoomOfficialTipsBean[] newArray(int size) {
            return new ChatRoomOfficialTipsBean[size];
        }
    };
}
