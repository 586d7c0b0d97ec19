/*
 * Holds one seat entry for a room: the room and user ids plus the user's avatar, nickname and
 * gender, filled from JSON by Gson and passed between Android components as a Parcelable. Gson
 * fills the fields through the snake_case names given by the annotations, or by the field name
 * itself where none is given. The parcel methods write and read the same five fields in one fixed
 * order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoom4PlayHugSeatBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;
    @SerializedName("user_id")
    private long userId;
    private String avatar;
    private String nickname;
    private int gender;

    public ChatRoom4PlayHugSeatBean() { }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long, long, string, string, int, and the Parcel constructor reads back in
        // exactly this order. Any field that is added, removed or moved must change both places
        // together, or later values are read from the wrong positions.
        dest.writeLong(this.roomId);
        dest.writeLong(this.userId);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
    }

    public ChatRoom4PlayHugSeatBean(Parcel in) {
        this.roomId = in.readLong();
        this.userId = in.readLong();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
    }

    public static final Parcelable.Creator<ChatRoom4PlayHugSeatBean> CREATOR = new Parcelable.Creator<ChatRoom4PlayHugSeatBean>() {
        @Override
        public ChatRoom4PlayHugSeatBean createFromParcel(Parcel source) {
            return new ChatRoom4PlayHugSeatBean(source);
        }

        @Override
        public ChatRoom4PlayHugSeatBean[] newArray(int size) {
            return new ChatRoom4PlayHugSeatBean[size];
        }
    };
}
