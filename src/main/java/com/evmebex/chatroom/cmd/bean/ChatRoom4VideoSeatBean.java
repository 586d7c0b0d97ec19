/*
 * Pairs a room id with its list of video seats, as decoded by Gson from room_id and seat_datas,
 * and makes the pair Parcelable. The seat list is written as a typed list and rebuilt through the
 * seat type's own CREATOR.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoom4VideoSeat;

import java.util.List;

public class ChatRoom4VideoSeatBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;
    @SerializedName("seat_datas")
    private List<ChatRoom4VideoSeat> seatDatas;

    public ChatRoom4VideoSeatBean() { }

    public long getRoomId() {
        return roomId;
    }

    public List<ChatRoom4VideoSeat> getSeatDatas() {
        return seatDatas;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSeatDatas(List<ChatRoom4VideoSeat> seatDatas) {
        this.seatDatas = seatDatas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null. A bean without seat data therefore round-trips as null rather than as an empty
        // list.
        dest.writeTypedList(this.seatDatas);
    }

    public ChatRoom4VideoSeatBean(Parcel in) {
        this.roomId = in.readLong();
        this.seatDatas = in.createTypedArrayList(ChatRoom4VideoSeat.CREATOR);
    }

    public static final Parcelable.Creator<ChatRoom4VideoSeatBean> CREATOR = new Parcelable.Creator<ChatRoom4VideoSeatBean>() {
        @Override
        public ChatRoom4VideoSeatBean createFromParcel(Parcel source) {
            return new ChatRoom4VideoSeatBean(source);
        }

        @Override
        public ChatRoom4VideoSeatBean[] newArray(int size) {
            return new ChatRoom4VideoSeatBean[size];
        }
    };
}
