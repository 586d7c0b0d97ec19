/*
 * Carries a room id, a text content and an int mode, read by Gson from room_id, content and mode
 * and passed between components as a Parcelable, with the three fields written and read in one
 * shared order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoom4VideoSwitchModeBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;
    private String content;
    private int mode;

    public ChatRoom4VideoSwitchModeBean() { }

    public String getContent() {
        return content;
    }

    public int getMode() {
        return mode;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMode(int mode) {
        this.mode = mode;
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
        // Order is long, string, int. The Parcel constructor reads the same sequence, and both
        // must change together when a field is added.
        dest.writeLong(this.roomId);
        dest.writeString(this.content);
        dest.writeInt(this.mode);
    }

    public ChatRoom4VideoSwitchModeBean(Parcel in) {
        this.roomId = in.readLong();
        this.content = in.readString();
        this.mode = in.readInt();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * gives the framework typed arrays of the requested size.
     */
    public static final Parcelable.Creator<ChatRoom4VideoSwitchModeBean> CREATOR = new Parcelable.Creator<ChatRoom4VideoSwitchModeBean>() {
        @Override
        public ChatRoom4VideoSwitchModeBean createFromParcel(Parcel source) {
            return new ChatRoom4VideoSwitchModeBean(source);
        }

        @Override
        public ChatRoom4VideoSwitchModeBean[] newArray(int size) {
            return new ChatRoom4VideoSwitchModeBean[size];
        }
    };
}
