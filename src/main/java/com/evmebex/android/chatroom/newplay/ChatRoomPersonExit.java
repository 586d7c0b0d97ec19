/*
 * Holds a room id, a text and an int status, and copies them through a Parcel in the order long,
 * string, int.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonExit implements Parcelable {

    private long roomId;
    private String text;
    private int status;

    /**
     * Reads must mirror writeToParcel. This is the only constructor, so every instance starts from
     * a Parcel.
     */
    public ChatRoomPersonExit(Parcel in) {
        roomId = in.readLong();
        text = in.readString();
        status = in.readInt();
    }

    public static final Creator<ChatRoomPersonExit> CREATOR = new Creator<ChatRoomPersonExit>() {
        @Override
        public ChatRoomPersonExit createFromParcel(Parcel in) {
            return new ChatRoomPersonExit(in);
        }

        @Override
        public ChatRoomPersonExit[] newArray(int size) {
            return new ChatRoomPersonExit[size];
        }
    };

    public long getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeString(text);
        // status is written last as an int. Any value, including a negative one, comes back
        // unchanged because it is copied as a raw 32-bit int.
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
