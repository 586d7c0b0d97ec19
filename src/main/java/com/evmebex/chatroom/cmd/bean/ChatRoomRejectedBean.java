/*
 * Holds a room id and a description string. Gson accepts the room id under either of two JSON
 * keys, and the parcel form is a long followed by a string.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomRejectedBean implements Parcelable {
    /**
     * When deserializing, Gson fills roomId from either "id" or "room_id". When serializing, it
     * writes the key "id".
     */
    @SerializedName(value = "id", alternate = "room_id")
    private long roomId;
    /**
     * It has no annotation, so it maps from the key "desc". It stays null if that key is absent.
     */
    private String desc;

    public ChatRoomRejectedBean() {
    }

    public String getDesc() {
        return desc;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
        dest.writeLong(this.roomId);
        // Written after the room id, matching the read order in the Parcel constructor.
        dest.writeString(this.desc);
    }

    public ChatRoomRejectedBean(Parcel in) {
        this.roomId = in.readLong();
        // A null desc comes back as null.
        this.desc = in.readString();
    }

    public static final Creator<ChatRoomRejectedBean> CREATOR = new Creator<ChatRoomRejectedBean>() {
        @Override
        public ChatRoomRejectedBean createFromParcel(Parcel source) {
            return new ChatRoomRejectedBean(source);
        }

        @Override
        public ChatRoomRejectedBean[] newArray(int size) {
            return new ChatRoomRejectedBean[size];
        }
    };
}
