/*
 * Acts as the base payload for room commands, holding a room id and a timestamp. The seat-change
 * and changed-ext beans extend it and call super.writeToParcel and super(parcel) before handling
 * their own fields, so these two longs lead their parcel layout.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomCMDBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;

    private long timestamp;

    public ChatRoomCMDBean(){}

    public long getRoomId() {
        return roomId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints only the two base fields, so the subclasses that do not override toString show
        // just the room id and timestamp.
        return "ChatRoomCMDBean{" +
                "roomId=" + roomId +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The room id is written before the timestamp. Subclass readers depend on exactly these
        // two longs coming before their own fields.
        parcel.writeLong(this.roomId);
        parcel.writeLong(this.timestamp);
    }

    public ChatRoomCMDBean(Parcel parcel){
        this.roomId = parcel.readLong();
        this.timestamp = parcel.readLong();
    }

    public static final Creator<ChatRoomCMDBean> CREATOR = new Creator<ChatRoomCMDBean>() {
        @Override
        public ChatRoomCMDBean createFromParcel(Parcel parcel) {
            return new ChatRoomCMDBean(parcel);
        }

        @Override
        public ChatRoomCMDBean[] newArray(int i) {
            return new ChatRoomCMDBean[i];
        }
    };
}
