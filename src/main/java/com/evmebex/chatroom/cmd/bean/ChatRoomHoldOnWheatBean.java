/*
 * Carries the data for taking a seat in a room: room and seat ids, a seat type, an event code, an
 * rtmp address, the room name, a room token and a user id. Gson fills roomId, seatId and seatType
 * from snake_case keys and the other fields by their own names. As a Parcelable, writeToParcel
 * writes the eight values in a fixed order, and the Parcel constructor reads them back one for
 * one.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomHoldOnWheatBean implements Parcelable {
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("seat_id")
    private String seatId;
    @SerializedName("seat_type")
    private int seatType;
    private int event;
    private String rtmp;
    private String room_name;
    
    private String room_token;
    private String user_id;
    
    public ChatRoomHoldOnWheatBean() {
    }
    
    
    public int getEvent() {
        return event;
    }
    
    public long getRoomId() {
        return roomId;
    }
    
    public String getRoom_name() {
        return room_name;
    }
    
    public String getRoom_token() {
        return room_token;
    }
    
    public String getRtmp() {
        return rtmp;
    }
    
    public String getSeatId() {
        return seatId;
    }
    
    public int getSeatType() {
        return seatType;
    }
    
    public String getUser_id() {
        return user_id;
    }
    
    public void setEvent(int event) {
        this.event = event;
    }
    
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
    
    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }
    
    public void setRoom_token(String room_token) {
        this.room_token = room_token;
    }
    
    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }
    
    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }
    
    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }
    
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is a long, a string, two ints, then four strings. seatType and event are both
        // ints and the last four values are all strings, so reordering among them would compile
        // and run but leave values in the wrong fields.
        dest.writeLong(this.roomId);
        dest.writeString(this.seatId);
        dest.writeInt(this.seatType);
        dest.writeInt(this.event);
        dest.writeString(this.rtmp);
        dest.writeString(this.room_name);
        dest.writeString(this.room_token);
        dest.writeString(this.user_id);
    }
    
    public ChatRoomHoldOnWheatBean(Parcel in) {
        this.roomId = in.readLong();
        this.seatId = in.readString();
        this.seatType = in.readInt();
        this.event = in.readInt();
        this.rtmp = in.readString();
        this.room_name = in.readString();
        this.room_token = in.readString();
        this.user_id = in.readString();
    }
    
    public static final Parcelable.Creator<ChatRoomHoldOnWheatBean> CREATOR = new Parcelable.Creator<ChatRoomHoldOnWheatBean>() {
        @Override
        public ChatRoomHoldOnWheatBean createFromParcel(Parcel source) {return new ChatRoomHoldOnWheatBean(source);}
        
        @Override
        public ChatRoomHoldOnWheatBean[] newArray(int size) {return new ChatRoomHoldOnWheatBean[size];}
    };
}
