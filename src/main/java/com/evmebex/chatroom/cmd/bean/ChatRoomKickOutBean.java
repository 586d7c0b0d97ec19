/*
 * Holds a room id and a text content. Gson reads roomId through its "room_id" annotation and
 * content by field name, and the Parcelable writer and reader both use the order roomId, then
 * content.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomKickOutBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId ;
    private String content ;

    public ChatRoomKickOutBean() {
    }

    public String getContent() {
        return content;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null content is written as a null string and reads back as null, so callers cannot assume
     * text is present.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeString(this.content);
    }

    /**
     * Reads a long, then a string, mirroring writeToParcel. Swapping either order breaks the round
     * trip.
     */
    public ChatRoomKickOutBean(Parcel in) {
        this.roomId = in.readLong();
        this.content = in.readString();
    }

    public static final Creator<ChatRoomKickOutBean> CREATOR = new Creator<ChatRoomKickOutBean>() {
        @Override
        public ChatRoomKickOutBean createFromParcel(Parcel source) {
            return new ChatRoomKickOutBean(source);
        }

        @Override
        public ChatRoomKickOutBean[] newArray(int size) {
            return new ChatRoomKickOutBean[size];
        }
    };
}
