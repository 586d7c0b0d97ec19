/*
 * Extends RichHttpResult with a play URL and a room id, which Gson reads from the JSON keys
 * "play_url" and "room_id", and parcels them after the parent's fields.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

public class PlayData extends RichHttpResult implements Parcelable {

    @SerializedName("play_url")
    private String playUrl;
    @SerializedName("room_id")
    private String roomId;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public PlayData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first. PlayData(Parcel) calls super(in) before it reads playUrl
        // and roomId, so both sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(this.playUrl);
        dest.writeString(this.roomId);
    }

    public PlayData(Parcel in) {
        super(in);
        // Same order as written: playUrl, then roomId.
        this.playUrl = in.readString();
        this.roomId = in.readString();
    }

    public static final Creator<PlayData> CREATOR = new Creator<PlayData>() {
        @Override
        public PlayData createFromParcel(Parcel source) {
            return new PlayData(source);
        }

        @Override
        public PlayData[] newArray(int size) {
            return new PlayData[size];
        }
    };
}
