/*
 * Holds the token, user id and channel name needed to publish into the voice channel, mapped from
 * snake_case JSON keys. It moves between components through a Parcel, and the three strings are
 * written and read in the same fixed order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The voice-channel publish credentials the server hands out with a seat (LiveConfig.publish,
 * and the answer to taking or accepting a seat): VoiceService joins the channel with them.
 */
public class PublishData implements Parcelable {
    @SerializedName("room_token")
    private String roomToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("room_name")
    private String roomName;

    public PublishData() {
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Only roomName and userId are printed; roomToken is left out, so logging this object does not
     * print the token.
     */
    @Override
    public String toString() {
        return "PublishData{roomName='" + roomName + "', userId='" + userId + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomToken);
        dest.writeString(this.userId);
        dest.writeString(this.roomName);
    }

    /**
     * Must read roomToken, userId and roomName in the order writeToParcel writes them, since a
     * Parcel stores no field names.
     */
    protected PublishData(Parcel in) {
        this.roomToken = in.readString();
        this.userId = in.readString();
        this.roomName = in.readString();
    }

    public static final Creator<PublishData> CREATOR = new Creator<PublishData>() {
        @Override
        public PublishData createFromParcel(Parcel source) {
            return new PublishData(source);
        }

        @Override
        public PublishData[] newArray(int size) {
            return new PublishData[size];
        }
    };
}
