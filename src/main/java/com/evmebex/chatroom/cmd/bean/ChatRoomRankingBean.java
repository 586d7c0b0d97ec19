/*
 * Holds a room id from the JSON key room_id and a text from the key text. Its parcel form is a
 * long followed by a string, written and read in that order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomRankingBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;
    /**
     * It has no annotation, so Gson reads it from the key "text". It may be null when the key is
     * missing.
     */
    private String text;

    public ChatRoomRankingBean() {
    }

    public long getRoomId() {
        return roomId;
    }

    public String getText() {
        return text;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long goes first; the Parcel constructor must read the room id before the text.
        dest.writeLong(this.roomId);
        dest.writeString(this.text);
    }

    public ChatRoomRankingBean(Parcel in) {
        this.roomId = in.readLong();
        // A null text written by writeToParcel comes back as null here.
        this.text = in.readString();
    }

    public static final Creator<ChatRoomRankingBean> CREATOR = new Creator<ChatRoomRankingBean>() {
        @Override
        public ChatRoomRankingBean createFromParcel(Parcel source) {
            return new ChatRoomRankingBean(source);
        }

        @Override
        public ChatRoomRankingBean[] newArray(int size) {
            return new ChatRoomRankingBean[size];
        }
    };
}
