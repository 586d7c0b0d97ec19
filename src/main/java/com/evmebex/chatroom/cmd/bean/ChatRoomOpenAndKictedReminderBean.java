/*
 * Holds a room id, a room type code and a text content. None of the fields carries
 * @SerializedName, so Gson reads them from keys spelled like the fields. The bean passes between
 * components as a Parcelable.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomOpenAndKictedReminderBean implements Parcelable {

    /**
     * The snake_case field names are the JSON keys, so renaming a field stops Gson from filling
     * it.
     */
    private long room_id;
    private int room_type;
    private String content;

    public ChatRoomOpenAndKictedReminderBean() {
    }

    public String getContent() {
        return content;
    }

    public long getRoom_id() {
        return room_id;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is long, int, string. The Parcel constructor reads them back in the same order,
     * and a null content round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.room_id);
        dest.writeInt(this.room_type);
        dest.writeString(this.content);
    }

    public ChatRoomOpenAndKictedReminderBean(Parcel in) {
        this.room_id = in.readLong();
        this.room_type = in.readInt();
        this.content = in.readString();
    }

    public static final Creator<ChatRoomOpenAndKictedReminderBean> CREATOR = new Creator<ChatRoomOpenAndKictedReminderBean>() {
        @Override
        public ChatRoomOpenAndKictedReminderBean createFromParcel(Parcel source) {
            return new ChatRoomOpenAndKictedReminderBean(source);
        }

        @Override
        public ChatRoomOpenAndKictedReminderBean[] newArray(int size) {
            return new ChatRoomOpenAndKictedReminderBean[size];
        }
    };
}
