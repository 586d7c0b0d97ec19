/*
 * Carries one user's microphone state in a room: room and user IDs plus two integer values,
 * microphone and mute_seat. It is parcelled as two longs followed by two ints.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonMic  implements Parcelable{

    private long roomId;
    private long userId;
    private int microphone;
    /**
     * There is no Gson annotation here, so any JSON key must match the field name mute_seat
     * exactly.
     */
    private int mute_seat;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatRoomPersonMic> CREATOR = new Creator<ChatRoomPersonMic>() {
        @Override
        public ChatRoomPersonMic createFromParcel(Parcel source) {
            return new ChatRoomPersonMic(source);
        }

        @Override
        public ChatRoomPersonMic[] newArray(int size) {
            return new ChatRoomPersonMic[size];
        }
    };

    public int getMicrophone() {
        return microphone;
    }

    public int getMute_seat() {
        return mute_seat;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setMicrophone(int microphone) {
        this.microphone = microphone;
    }


    public void setMute_seat(int mute_seat) {
        this.mute_seat = mute_seat;
    }


    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order roomId, userId, microphone, mute_seat must match the private Parcel
        // constructor below.
        dest.writeLong(this.roomId);
        dest.writeLong(this.userId);
        dest.writeInt(this.microphone);
        dest.writeInt(this.mute_seat);
    }

    public ChatRoomPersonMic() {
    }

    /**
     * This constructor is private, so outside code can rebuild an instance from a Parcel only
     * through CREATOR.
     */
    private ChatRoomPersonMic(Parcel in) {
        this.roomId = in.readLong();
        this.userId = in.readLong();
        this.microphone = in.readInt();
        this.mute_seat = in.readInt();
    }

}
