/*
 * Announces a user's role change in a room. Gson maps "room_id" and "user_id" explicitly and reads
 * "role" and "content" by field name. The object is a Parcelable whose writeToParcel and Parcel
 * constructor exchange a long, a string, an int and a string, in that order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomIdentityChangeBean implements Parcelable {
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("user_id")
    private String userId;
    /**
     * role is a bare int; nothing in this class limits its range or names its values.
     */
    private int role;
    private String content;
    
    public ChatRoomIdentityChangeBean() {
    }
    
    
    public String getContent() {
        return content;
    }
    
    public int getRole() {
        return role;
    }
    
    public long getRoomId() {
        return roomId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setRole(int role) {
        this.role = role;
    }
    
    public void setRoomId(long roomId) {
        this.roomId = roomId;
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
        // The constructor mirrors this sequence exactly, and since userId and content are both
        // strings, moving one write without its matching read would swap them silently.
        dest.writeLong(this.roomId);
        dest.writeString(this.userId);
        dest.writeInt(this.role);
        dest.writeString(this.content);
    }
    
    public ChatRoomIdentityChangeBean(Parcel in) {
        this.roomId = in.readLong();
        this.userId = in.readString();
        this.role = in.readInt();
        this.content = in.readString();
    }
    
    public static final Parcelable.Creator<ChatRoomIdentityChangeBean> CREATOR = new Parcelable.Creator<ChatRoomIdentityChangeBean>() {
        @Override
        public ChatRoomIdentityChangeBean createFromParcel(Parcel source) {return new ChatRoomIdentityChangeBean(source);}
        
        @Override
        public ChatRoomIdentityChangeBean[] newArray(int size) {return new ChatRoomIdentityChangeBean[size];}
    };
}
