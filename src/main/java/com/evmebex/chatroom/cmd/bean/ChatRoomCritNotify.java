/*
 * Carries a crit notification. Gson fills the user id, award, gift id, multiple and room id from
 * the short JSON keys "s", "w", "g", "m" and "r", while userName and giftName are matched by their
 * own field names or set through setters. The object is passed between Android components as a
 * Parcelable: writeToParcel writes it and CREATOR rebuilds it through the Parcel constructor, so
 * those two must keep the same field order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomCritNotify implements Parcelable {
    
    @SerializedName("s")
    private String sUserId;
    @SerializedName("w")
    private int award;
    @SerializedName("g")
    private int giftId;
    @SerializedName("m")
    private int multiple;
    @SerializedName("r")
    private long roomID;
    private String userName;
    private String giftName;
    
    public ChatRoomCritNotify() {
    }
    
    
    public int getAward() {
        return award;
    }
    
    public int getGiftId() {
        return giftId;
    }
    
    public String getGiftName() {
        return giftName;
    }
    
    public int getMultiple() {
        return multiple;
    }
    
    public long getRoomID() {
        return roomID;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getsUserId() {
        return sUserId;
    }
    
    public void setAward(int award) {
        this.award = award;
    }
    
    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
    
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
    
    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public void setsUserId(String sUserId) {
        this.sUserId = sUserId;
    }
    
    
    @Override
    public int describeContents() {
        // Zero because none of the fields holds a file descriptor.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so each write here must match the read at the same
        // position in the Parcel constructor, and with the same type.
        dest.writeString(this.sUserId);
        dest.writeInt(this.award);
        dest.writeInt(this.giftId);
        dest.writeInt(this.multiple);
        dest.writeLong(this.roomID);
        dest.writeString(this.userName);
        dest.writeString(this.giftName);
    }
    
    public ChatRoomCritNotify(Parcel in) {
        // Reads in the order writeToParcel wrote: a string, three ints, a long, then two strings;
        // a null string written there comes back as null.
        this.sUserId = in.readString();
        this.award = in.readInt();
        this.giftId = in.readInt();
        this.multiple = in.readInt();
        this.roomID = in.readLong();
        this.userName = in.readString();
        this.giftName = in.readString();
    }
    
    public static final Parcelable.Creator<ChatRoomCritNotify> CREATOR = new Parcelable.Creator<ChatRoomCritNotify>() {
        @Override
        public ChatRoomCritNotify createFromParcel(Parcel source) {return new ChatRoomCritNotify(source);}
        
        @Override
        public ChatRoomCritNotify[] newArray(int size) {return new ChatRoomCritNotify[size];}
    };
}
