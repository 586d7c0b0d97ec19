/*
 * Carries a seat-visibility change for one user in a room: the user and room IDs, an integer
 * visibility value, and the user's name and avatar strings. The parcel form puts the room ID
 * before the user ID, which differs from the order the fields are declared in. The Parcel
 * constructor therefore mirrors writeToParcel, not the declarations.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonSeatVisibleChanged implements Parcelable{

    private long userID;
    private long roomID;
    private int roomVisible;
    private String username;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public long getRoomID() {
        return roomID;
    }

    public int getRoomVisible() {
        return roomVisible;
    }

    public long getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setRoomVisible(int roomVisible) {
        this.roomVisible = roomVisible;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChatRoomPersonSeatVisibleChanged(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // roomID is written first even though userID is declared first. Both are longs, so
        // changing the order on only one side would swap the IDs without any error.
        dest.writeLong(this.roomID);
        dest.writeLong(this.userID);
        dest.writeInt(this.roomVisible);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
    }

    public ChatRoomPersonSeatVisibleChanged(Parcel source){
        this.roomID = source.readLong();
        this.userID = source.readLong();
        this.roomVisible = source.readInt();
        this.username = source.readString();
        // The two strings are read name first, then avatar; either comes back null if null was
        // written.
        this.avatar = source.readString();
    }

    public static final Creator<ChatRoomPersonSeatVisibleChanged> CREATOR = new Creator<ChatRoomPersonSeatVisibleChanged>() {
        @Override
        public ChatRoomPersonSeatVisibleChanged createFromParcel(Parcel source) {
            ChatRoomPersonSeatVisibleChanged chatRoomPersonSeatVisibleChanged = new ChatRoomPersonSeatVisibleChanged(source);
            return chatRoomPersonSeatVisibleChanged;
        }

        @Override
        public ChatRoomPersonSeatVisibleChanged[] newArray(int size) {
            return new ChatRoomPersonSeatVisibleChanged[size];
        }
    };
}
