/*
 * Holds a room id, an int lock status and a pwd string, and copies them through a Parcel. The only
 * constructor takes a Parcel, so instances are rebuilt from one and then changed with setters.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonEncrypt implements Parcelable {

    private long roomID;
    private int lockStatus;
    private String pwd;

    public ChatRoomPersonEncrypt(Parcel in) {
        // The order long, int, string must match writeToParcel. lockStatus is written as an int,
        // so reading it with readLong would shift every later value.
        roomID = in.readLong();
        lockStatus = in.readInt();
        pwd = in.readString();
    }

    public static final Creator<ChatRoomPersonEncrypt> CREATOR = new Creator<ChatRoomPersonEncrypt>() {
        @Override
        public ChatRoomPersonEncrypt createFromParcel(Parcel in) {
            return new ChatRoomPersonEncrypt(in);
        }

        @Override
        public ChatRoomPersonEncrypt[] newArray(int size) {
            return new ChatRoomPersonEncrypt[size];
        }
    };

    public int getLockStatus() {
        return lockStatus;
    }

    public String getPwd() {
        return pwd;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomID);
        dest.writeInt(lockStatus);
        dest.writeString(pwd);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
