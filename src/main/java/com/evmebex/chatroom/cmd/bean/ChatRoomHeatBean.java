/*
 * Reports a room's heat and ranking. Gson maps "room_id" to roomId and reads "rd" and "rank" by
 * field name, and both values are kept as strings. Parceling writes one long and two strings, and
 * the constructor reads them back in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomHeatBean implements Parcelable {
    
    @SerializedName("room_id")
    private long roomId;
    private String rd;//热度
    private String rank;//排名
    
    public ChatRoomHeatBean() {
    }
    
    
    public String getRank() {
        return rank;
    }
    
    public String getRd() {
        return rd;
    }
    
    public long getRoomId() {
        return roomId;
    }
    
    public void setRank(String rank) {
        this.rank = rank;
    }
    
    public void setRd(String rd) {
        this.rd = rd;
    }
    
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rd and rank are both strings, so swapping their order here without changing the
        // constructor would exchange heat and rank with no error.
        dest.writeLong(this.roomId);
        dest.writeString(this.rd);
        dest.writeString(this.rank);
    }
    
    public ChatRoomHeatBean(Parcel in) {
        this.roomId = in.readLong();
        this.rd = in.readString();
        this.rank = in.readString();
    }
    
    public static final Parcelable.Creator<ChatRoomHeatBean> CREATOR = new Parcelable.Creator<ChatRoomHeatBean>() {
        @Override
        public ChatRoomHeatBean createFromParcel(Parcel source) {return new ChatRoomHeatBean(source);}
        
        @Override
        public ChatRoomHeatBean[] newArray(int size) {return new ChatRoomHeatBean[size];}
    };
}
