/*
 * Holds a room id, a mute value as an int and a content string for a ban-or-remove command, and
 * copies them through a Parcel. Without SerializedName annotations, Gson uses the field names
 * themselves as the JSON keys, so room_id keeps its underscore.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomBannedAndOutBean implements Parcelable {
    private long room_id;
    private int mute;
    private String content;

    public ChatRoomBannedAndOutBean(){}

    public String getContent() {
        return content;
    }

    public int getMute() {
        return mute;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The layout is long, int, string, and the Parcel constructor reads in the same sequence,
        // so any added field must be appended on both sides.
        parcel.writeLong(this.room_id);
        parcel.writeInt(this.mute);
        parcel.writeString(this.content);
    }

    /**
     * A content string that was written as null is read back as null here.
     */
    public ChatRoomBannedAndOutBean(Parcel parcel){
        this.room_id = parcel.readLong();
        this.mute = parcel.readInt();
        this.content = parcel.readString();
    }

    public static final Creator<ChatRoomBannedAndOutBean> CREATOR = new Creator<ChatRoomBannedAndOutBean>() {
        @Override
        public ChatRoomBannedAndOutBean createFromParcel(Parcel parcel) {
            return new ChatRoomBannedAndOutBean(parcel);
        }

        @Override
        public ChatRoomBannedAndOutBean[] newArray(int i) {
            return new ChatRoomBannedAndOutBean[i];
        }
    };
}
