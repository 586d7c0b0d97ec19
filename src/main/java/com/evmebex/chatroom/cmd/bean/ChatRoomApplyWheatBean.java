/*
 * Carries a user id, a room id and a seat id, read by Gson from user_id, room_id and seat_id and
 * made Parcelable.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomApplyWheatBean implements Parcelable {

    /**
     * The user and seat ids are held as strings while the room id is a long, so their JSON values
     * are taken as text and no numeric check is made here.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("seat_id")
    private String seatId;

    public ChatRoomApplyWheatBean() { }

    public long getRoomId() {
        return roomId;
    }

    public String getSeatId() {
        return seatId;
    }

    public String getUserId() {
        return userId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string user id is written first, then the long room id, then the seat id. The Parcel
        // constructor must follow the same string, long, string order.
        dest.writeString(this.userId);
        dest.writeLong(this.roomId);
        dest.writeString(this.seatId);
    }

    public ChatRoomApplyWheatBean(Parcel in) {
        this.userId = in.readString();
        this.roomId = in.readLong();
        this.seatId = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomApplyWheatBean> CREATOR = new Parcelable.Creator<ChatRoomApplyWheatBean>() {
        @Override
        public ChatRoomApplyWheatBean createFromParcel(Parcel source) {
            return new ChatRoomApplyWheatBean(source);
        }

        @Override
        public ChatRoomApplyWheatBean[] newArray(int size) {
            return new ChatRoomApplyWheatBean[size];
        }
    };
}
