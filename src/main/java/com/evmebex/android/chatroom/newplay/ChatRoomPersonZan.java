/*
 * Holds a room's like total as a room ID and a long count, parcelled as two longs in that order.
 * The only constructor reads from a Parcel.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonZan implements Parcelable{

    private long roomId;
    /**
     * Both fields are longs, so writeToParcel and the constructor must agree on order, or the room
     * ID and the count swap silently.
     */
    private long like;

    public ChatRoomPersonZan(Parcel in) {
        roomId = in.readLong();
        like = in.readLong();
    }

    public long getLike() {
        return like;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeLong(this.like);
    }

    public static final Creator<ChatRoomPersonZan> CREATOR = new Creator<ChatRoomPersonZan>() {
        @Override
        public ChatRoomPersonZan createFromParcel(Parcel source) {
            ChatRoomPersonZan chatRoomPersonZan = new ChatRoomPersonZan(source);
            return chatRoomPersonZan;
        }

        @Override
        public ChatRoomPersonZan[] newArray(int size) {
            return new ChatRoomPersonZan[size];
        }
    };
}
