/*
 * Carries a room's publish and play stream URLs, keyed by room id, decoded by Gson from room_id,
 * publish_url and play_url and copied across components as a Parcelable.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoom4VideoCDNBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;
    @SerializedName("publish_url")
    private String publishUrl;
    @SerializedName("play_url")
    private String playUrl;

    public ChatRoom4VideoCDNBean() { }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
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
        // The room id goes first, then the publish URL, then the play URL. The Parcel constructor
        // must read them in this same order, since a Parcel stores values by position, not by
        // name.
        dest.writeLong(this.roomId);
        dest.writeString(this.publishUrl);
        dest.writeString(this.playUrl);
    }

    public ChatRoom4VideoCDNBean(Parcel in) {
        this.roomId = in.readLong();
        this.publishUrl = in.readString();
        this.playUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the bean from a Parcel.
     */
    public static final Parcelable.Creator<ChatRoom4VideoCDNBean> CREATOR = new Parcelable.Creator<ChatRoom4VideoCDNBean>() {
        @Override
        public ChatRoom4VideoCDNBean createFromParcel(Parcel source) {
            return new ChatRoom4VideoCDNBean(source);
        }

        @Override
        public ChatRoom4VideoCDNBean[] newArray(int size) {
            return new ChatRoom4VideoCDNBean[size];
        }
    };
}
