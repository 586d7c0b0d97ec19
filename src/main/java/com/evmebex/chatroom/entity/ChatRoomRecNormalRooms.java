/*
 * Holds a recommended room entry (room id, title, avatar and host avatar) that Gson fills from the
 * JSON keys room_id, title, avatar and host_avatar and that travels as a Parcelable. writeToParcel
 * writes the long id first and then the three strings, and the Parcel constructor reads them back
 * in that exact order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomRecNormalRooms implements Parcelable {

    /**
     * The room id is a long here, whereas ChatRoomRenewalToken in this package carries its room id
     * as a string.
     */
    @SerializedName("room_id")
    private long roomId;

    @SerializedName("title")
    private String title;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("host_avatar")
    private String hostAvatar;

    public String getAvatar() {
        return avatar;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings follow the id, so swapping title, avatar and hostAvatar on one side only
        // would raise no error and just put wrong values in each field.
        dest.writeLong(this.roomId);
        dest.writeString(this.title);
        dest.writeString(this.avatar);
        dest.writeString(this.hostAvatar);
    }

    /**
     * Builds an empty instance with roomId 0 and all strings null, for Gson or for callers that
     * fill it through setters.
     */
    public ChatRoomRecNormalRooms() {
    }

    public ChatRoomRecNormalRooms(Parcel in) {
        this.roomId = in.readLong();
        this.title = in.readString();
        this.avatar = in.readString();
        this.hostAvatar = in.readString();
    }

    public static final Creator<ChatRoomRecNormalRooms> CREATOR = new Creator<ChatRoomRecNormalRooms>() {
        @Override
        public ChatRoomRecNormalRooms createFromParcel(Parcel source) {
            return new ChatRoomRecNormalRooms(source);
        }

        @Override
        public ChatRoomRecNormalRooms[] newArray(int size) {
            return new ChatRoomRecNormalRooms[size];
        }
    };
}
