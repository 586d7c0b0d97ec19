/*
 * Holds three values from a JSON message with the keys old, current and template: a previous room
 * id, a current room id and that room's template number. Gson maps them onto the differently named
 * fields. There is no superclass state, so the parcel form is just two longs followed by one int,
 * written and read in that order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomOtherPlatformJoinIn implements Parcelable {
    @SerializedName("old")
    private long oldRoomID;
    @SerializedName("current")
    private long currentRoomID;
    @SerializedName("template")
    private int currentRoomTemplate;

    public ChatRoomOtherPlatformJoinIn() {
    }

    public long getCurrentRoomID() {
        return currentRoomID;
    }

    public int getCurrentRoomTemplate() {
        return currentRoomTemplate;
    }

    public long getOldRoomID() {
        return oldRoomID;
    }

    public void setCurrentRoomID(long currentRoomID) {
        this.currentRoomID = currentRoomID;
    }

    public void setCurrentRoomTemplate(int currentRoomTemplate) {
        this.currentRoomTemplate = currentRoomTemplate;
    }

    public void setOldRoomID(long oldRoomID) {
        this.oldRoomID = oldRoomID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The old id is written before the current id. Both are longs, so swapping the reads would
        // not fail but would silently exchange the two values.
        dest.writeLong(this.oldRoomID);
        dest.writeLong(this.currentRoomID);
        dest.writeInt(this.currentRoomTemplate);
    }

    public ChatRoomOtherPlatformJoinIn(Parcel in) {
        this.oldRoomID = in.readLong();
        this.currentRoomID = in.readLong();
        // This is the last read and it must be an int, matching writeToParcel.
        this.currentRoomTemplate = in.readInt();
    }

    public static final Parcelable.Creator<ChatRoomOtherPlatformJoinIn> CREATOR = new Parcelable.Creator<ChatRoomOtherPlatformJoinIn>() {
        @Override
        public ChatRoomOtherPlatformJoinIn createFromParcel(Parcel source) {
            return new ChatRoomOtherPlatformJoinIn(source);
        }

        @Override
        public ChatRoomOtherPlatformJoinIn[] newArray(int size) {
            return new ChatRoomOtherPlatformJoinIn[size];
        }
    };
}
