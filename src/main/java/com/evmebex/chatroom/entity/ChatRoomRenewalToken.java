/*
 * Holds a chat room token record (room id, room name, token and user id, all strings) that Gson
 * fills from snake_case JSON keys and that can be sent as a Parcelable. The parcel order is
 * roomId, roomName, roomToken, userId, which differs from the field declaration order. The Parcel
 * constructor reads the same four strings in that order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomRenewalToken implements Parcelable {

    /**
     * The room id is kept as a String, unlike the long room ids in other entities in this package,
     * so the value is passed on exactly as received.
     */
    @SerializedName("room_id")
    private String roomId;

    @SerializedName("room_token")
    private String roomToken;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("room_name")
    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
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
        // All four values are strings, so a read order that differs from this write order would
        // not fail, only put each value in the wrong field.
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.roomToken);
        dest.writeString(this.userId);
    }

    public ChatRoomRenewalToken() {
    }

    /**
     * Each readString returns null for any field that was written as null.
     */
    public ChatRoomRenewalToken(Parcel in) {
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.roomToken = in.readString();
        this.userId = in.readString();
    }

    public static final Creator<ChatRoomRenewalToken> CREATOR = new Creator<ChatRoomRenewalToken>() {
        @Override
        public ChatRoomRenewalToken createFromParcel(Parcel source) {
            return new ChatRoomRenewalToken(source);
        }

        @Override
        public ChatRoomRenewalToken[] newArray(int size) {
            return new ChatRoomRenewalToken[size];
        }
    };
}
