/*
 * Holds three long values (count, room id, frame id) and copies them in and out of a Parcel.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonApplyList implements Parcelable {

    private long count;
    private long roomID;
    private long frameID;

    public long getCount() {
        return count;
    }

    public long getFrameID() {
        return frameID;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setFrameID(long frameID) {
        this.frameID = frameID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is count, roomID, frameID, and the Parcel constructor reads in that same
        // order. For example, with count=3, roomID=10 and frameID=2, swapping the first two reads
        // would give roomID=3 and count=10 with no error, because all three are plain longs.
        dest.writeLong(this.count);
        dest.writeLong(this.roomID);
        dest.writeLong(this.frameID);
    }

    public ChatRoomPersonApplyList(Parcel in) {
        this.count = in.readLong();
        this.roomID = in.readLong();
        this.frameID = in.readLong();
    }

    /**
     * The only constructor takes a Parcel, so every instance starts from this CREATOR or a direct
     * call with a Parcel.
     */
    public static final Creator<ChatRoomPersonApplyList> CREATOR = new Creator<ChatRoomPersonApplyList>() {
        @Override
        public ChatRoomPersonApplyList createFromParcel(Parcel source) {
            return new ChatRoomPersonApplyList(source);
        }

        @Override
        public ChatRoomPersonApplyList[] newArray(int size) {
            return new ChatRoomPersonApplyList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
