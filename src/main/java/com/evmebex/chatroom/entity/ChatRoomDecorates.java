/*
 * Holds the single decoration id a room carries, read from the room_float_id JSON key, and passes
 * it through a Parcel as one int.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The decorations a room wears (ChatRoomInfo.roomDecorates): roomFloatId is the decoration
 * resource floated over the room during a PK (0 = none).
 */
public class ChatRoomDecorates implements Parcelable {
    @SerializedName("room_float_id")
    private int roomFloatId;

    public ChatRoomDecorates() {
    }

    public int getRoomFloatId() {
        return roomFloatId;
    }

    public void setRoomFloatId(int roomFloatId) {
        this.roomFloatId = roomFloatId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this int is written, so the Parcel constructor reads exactly one int back. Adding a
        // field means changing both sides in the same order.
        dest.writeInt(this.roomFloatId);
    }

    protected ChatRoomDecorates(Parcel in) {
        this.roomFloatId = in.readInt();
    }

    public static final Creator<ChatRoomDecorates> CREATOR = new Creator<ChatRoomDecorates>() {
        @Override
        public ChatRoomDecorates createFromParcel(Parcel source) {
            return new ChatRoomDecorates(source);
        }

        @Override
        public ChatRoomDecorates[] newArray(int size) {
            return new ChatRoomDecorates[size];
        }
    };
}
