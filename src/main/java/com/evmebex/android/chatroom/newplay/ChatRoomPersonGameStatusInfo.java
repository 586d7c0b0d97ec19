/*
 * Carries a room ID and a list of per-seat game statuses, each seat holding a user ID and an
 * integer status, between JSON (through Gson) and Android Parcels. writeToParcel and the Parcel
 * constructor must keep the same order: roomID first, then the seat list. The list's elements are
 * written through the nested type's own writeToParcel and rebuilt through its CREATOR.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomPersonGameStatusInfo implements Parcelable{

    private long roomID;
    /**
     * Gson fills this list from the JSON key "on_seats"; roomID has no annotation, so Gson matches
     * it by its field name.
     */
    @SerializedName("on_seats")
    private List<BombCatStatus> onSeats;

    public List<BombCatStatus> getOnSeats() {
        return onSeats;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setOnSeats(List<BombCatStatus> onSeats) {
        this.onSeats = onSeats;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    /**
     * One seat's entry, parcelled as a long userID then an int gameStatus; its Parcel constructor
     * reads them back in that same order.
     */
    public static class BombCatStatus implements Parcelable{
        private long userID;
        private int gameStatus;

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each seat
         * element.
         */
        public static final Parcelable.Creator<BombCatStatus> CREATOR = new Parcelable.Creator<BombCatStatus>() {
            @Override
            public BombCatStatus createFromParcel(Parcel source) {
                BombCatStatus bombCatStatus = new BombCatStatus(source);
                return bombCatStatus;
            }

            @Override
            public BombCatStatus[] newArray(int size) {
                return new BombCatStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userID);
            dest.writeInt(this.gameStatus);
        }

        public BombCatStatus(){

        }

        public BombCatStatus(Parcel source){
            userID = source.readLong();
            gameStatus = source.readInt();
        }
    }

    public ChatRoomPersonGameStatusInfo(Parcel source){

        roomID = source.readLong();
        // Reads the count and elements that writeTypedList produced; a list written as null comes
        // back as null, not as an empty list.
        onSeats = source.createTypedArrayList(BombCatStatus.CREATOR);
    }

    public ChatRoomPersonGameStatusInfo(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomID);
        // For example, roomID 7 with two seats yields a long 7, then the list size 2, then each
        // seat's userID and gameStatus.
        dest.writeTypedList(this.onSeats);
    }

    public static final Parcelable.Creator<ChatRoomPersonGameStatusInfo> CREATOR = new Parcelable.Creator<ChatRoomPersonGameStatusInfo>() {
        @Override
        public ChatRoomPersonGameStatusInfo createFromParcel(Parcel source) {
            ChatRoomPersonGameStatusInfo chatRoomPersonGameStatusInfo = new ChatRoomPersonGameStatusInfo(source);
            return chatRoomPersonGameStatusInfo;
        }

        @Override
        public ChatRoomPersonGameStatusInfo[] newArray(int size) {
            return new ChatRoomPersonGameStatusInfo[size];
        }
    };
}
