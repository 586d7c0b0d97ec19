/*
 * Holds one page of a room's seat data: an id, a last-page flag, Seat4NewPerson lists for on-seat
 * and under-seat entries, and a list of Seat. Gson fills the fields by their annotated keys.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order: id,
 * lastPage, onSeatList, underSeatList, gameModelSeats.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.newperson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.Seat;

import java.util.List;

/**
 * 房间内麦位信息
 */

public class TopicRoomSeatsInfo implements Parcelable {
    @SerializedName("lastPage")
    private boolean lastPage;/*是否最后一页*/

    @SerializedName("id")
    private long id;

    @SerializedName("onSeatList")
    private List<Seat4NewPerson> onSeatList;

    @SerializedName("underSeatList")
    private List<Seat4NewPerson> underSeatList;

    private List<Seat> gameModelSeats;

    public TopicRoomSeatsInfo() {
    }

    public List<Seat> getGameModelSeats() {
        return gameModelSeats;
    }

    public long getId() {
        return id;
    }

    public List<Seat4NewPerson> getOnSeatList() {
        return onSeatList;
    }

    public List<Seat4NewPerson> getUnderSeatList() {
        return underSeatList;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setGameModelSeats(List<Seat> gameModelSeats) {
        this.gameModelSeats = gameModelSeats;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setOnSeatList(List<Seat4NewPerson> onSeatList) {
        this.onSeatList = onSeatList;
    }

    public void setUnderSeatList(List<Seat4NewPerson> underSeatList) {
        this.underSeatList = underSeatList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reordering here must be mirrored in the Parcel constructor, or later fields are read
        // from the wrong bytes.
        dest.writeLong(this.id);
        // Parcel has no plain boolean write here, so true becomes 1 and false becomes 0.
        dest.writeByte(this.lastPage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.onSeatList);
        dest.writeTypedList(this.underSeatList);
        dest.writeTypedList(this.gameModelSeats);
    }

    public TopicRoomSeatsInfo(Parcel in) {
        this.id = in.readLong();
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.lastPage = in.readByte() != 0;
        // A list written as null comes back as null, not as an empty list.
        this.onSeatList = in.createTypedArrayList(Seat4NewPerson.CREATOR);
        this.underSeatList = in.createTypedArrayList(Seat4NewPerson.CREATOR);
        // Seat's own CREATOR rebuilds these elements, so Seat must stay Parcelable for this round
        // trip.
        this.gameModelSeats = in.createTypedArrayList(Seat.CREATOR);
    }

    public static final Parcelable.Creator<TopicRoomSeatsInfo> CREATOR = new Parcelable.Creator<TopicRoomSeatsInfo>() {
        @Override
        public TopicRoomSeatsInfo createFromParcel(Parcel source) {
            return new TopicRoomSeatsInfo(source);
        }

        @Override
        public TopicRoomSeatsInfo[] newArray(int size) {
            return new TopicRoomSeatsInfo[size];
        }
    };
}
