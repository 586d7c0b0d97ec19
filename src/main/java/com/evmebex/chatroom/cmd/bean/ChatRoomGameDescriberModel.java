/*
 * Describes a user taking part in a game by id, name, avatar and an integer gender. None of the
 * snake_case fields carries @SerializedName, so Gson matches them directly as JSON keys. The
 * object moves between components as a Parcelable, and writeToParcel and the Parcel constructor
 * handle three strings and then one int, in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomGameDescriberModel implements Parcelable {
    private String user_id;
    private String username;
    private String avatar;
    private int gender;
    
    public ChatRoomGameDescriberModel() {
    }
    
    
    public String getAvatar() {
        return avatar;
    }
    
    public int getGender() {
        return gender;
    }
    
    public String getUser_id() {
        return user_id;
    }
    
    public String getUsername() {
        return username;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public void setGender(int gender) {
        this.gender = gender;
    }
    
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep the order user_id, username, avatar, gender identical to the constructor's reads;
        // otherwise the three strings would swap places without any error.
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
    }
    
    public ChatRoomGameDescriberModel(Parcel in) {
        this.user_id = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
    }
    
    public static final Parcelable.Creator<ChatRoomGameDescriberModel> CREATOR = new Parcelable.Creator<ChatRoomGameDescriberModel>() {
        @Override
        public ChatRoomGameDescriberModel createFromParcel(Parcel source) {return new ChatRoomGameDescriberModel(source);}
        
        @Override
        public ChatRoomGameDescriberModel[] newArray(int size) {return new ChatRoomGameDescriberModel[size];}
    };
}
