/*
 * Carries a room update made of a room id, a seat list and a PK-info list, which Gson fills from
 * the keys room_id, seats and pk_info, and which can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step: both handle roomId, then
 * seats, then pkInfo, so a new field has to go at the same position on both sides.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomPkInfoEntity;
import com.evmebex.android.chatroom.Seat;

import java.util.List;

public class SeatExtDataUpdateBean implements Parcelable {
    @SerializedName(value = "room_id")
    private long roomId;
    private List<Seat> seats;
    @SerializedName("pk_info")
    private List<ChatRoomPkInfoEntity> pkInfo;

    public List<ChatRoomPkInfoEntity> getPkInfo() {
        return pkInfo;
    }

    public long getRoomId() {
        return roomId;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setPkInfo(List<ChatRoomPkInfoEntity> pkInfo) {
        this.pkInfo = pkInfo;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(roomId);
        // writeTypedList records a null list as a marker, so a null seats or pkInfo comes back
        // null from createTypedArrayList, while an empty list comes back empty.
        parcel.writeTypedList(seats);
        parcel.writeTypedList(pkInfo);
    }

    public SeatExtDataUpdateBean() {
    }

    public static final Creator<SeatExtDataUpdateBean> CREATOR = new Creator<SeatExtDataUpdateBean>() {
        @Override
        public SeatExtDataUpdateBean createFromParcel(Parcel parcel) {
            return new SeatExtDataUpdateBean(parcel);
        }

        @Override
        public SeatExtDataUpdateBean[] newArray(int i) {
            return new SeatExtDataUpdateBean[i];
        }
    };

    public SeatExtDataUpdateBean(Parcel in) {
        roomId = in.readLong();
        // Each element is rebuilt through the element type's CREATOR, which has to read exactly
        // what that type's writeToParcel wrote.
        seats = in.createTypedArrayList(Seat.CREATOR);
        pkInfo = in.createTypedArrayList(ChatRoomPkInfoEntity.CREATOR);
    }
}
