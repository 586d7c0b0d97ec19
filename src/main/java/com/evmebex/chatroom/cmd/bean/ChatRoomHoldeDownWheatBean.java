/*
 * Names the room and seat to release. Neither field has @SerializedName, so Gson matches the keys
 * "room_id" and "seat_id" by field name; writeToParcel and the Parcel constructor handle the long
 * and then the string in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomHoldeDownWheatBean implements Parcelable {
    private long room_id;
    private String seat_id;
    
    public ChatRoomHoldeDownWheatBean() {
    }
    
    
    public long getRoom_id() {
        return room_id;
    }
    public String getSeat_id() {
        return seat_id;
    }
    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }
    public void setSeat_id(String seat_id) {
        this.seat_id = seat_id;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // room_id goes first as a long; if the constructor read the string first, it would misread
        // every value after it.
        dest.writeLong(this.room_id);
        dest.writeString(this.seat_id);
    }
    
    public ChatRoomHoldeDownWheatBean(Parcel in) {
        this.room_id = in.readLong();
        this.seat_id = in.readString();
    }
    
    public static final Parcelable.Creator<ChatRoomHoldeDownWheatBean> CREATOR = new Parcelable.Creator<ChatRoomHoldeDownWheatBean>() {
        @Override
        public ChatRoomHoldeDownWheatBean createFromParcel(Parcel source) {return new ChatRoomHoldeDownWheatBean(source);}
        
        @Override
        public ChatRoomHoldeDownWheatBean[] newArray(int size) {return new ChatRoomHoldeDownWheatBean[size];}
    };
}
