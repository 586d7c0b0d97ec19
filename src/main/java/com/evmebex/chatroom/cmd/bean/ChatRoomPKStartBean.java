/*
 * Extends ChatRoomActivityInfo with a room id and an id taken from the JSON key pk_a_id. Its
 * parcel form is whatever ChatRoomActivityInfo writes, followed by these two longs. The Parcel
 * constructor reads the two longs only after super(in) has consumed the superclass part.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.chatroom.entity.ChatRoomActivityInfo;

public class ChatRoomPKStartBean extends ChatRoomActivityInfo implements Parcelable {
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("pk_a_id")
    private long pkStartAnimId;

    public ChatRoomPKStartBean() {
    }

    public long getPkStartAnimId() {
        return pkStartAnimId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setPkStartAnimId(long pkStartAnimId) {
        this.pkStartAnimId = pkStartAnimId;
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
        // Superclass data first. Then the room id comes before pkStartAnimId; both are longs, so a
        // swapped read would exchange them without any error.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.roomId);
        dest.writeLong(this.pkStartAnimId);
    }

    public ChatRoomPKStartBean(Parcel in) {
        // Positions the stream past the ChatRoomActivityInfo data before the two longs are read.
        super(in);
        this.roomId = in.readLong();
        this.pkStartAnimId = in.readLong();
    }

    /**
     * Android uses this static field, declared on this class, to rebuild a ChatRoomPKStartBean
     * instead of the superclass type.
     */
    public static final Parcelable.Creator<ChatRoomPKStartBean> CREATOR = new Parcelable.Creator<ChatRoomPKStartBean>() {
        @Override
        public ChatRoomPKStartBean createFromParcel(Parcel source) {
            return new ChatRoomPKStartBean(source);
        }

        @Override
        public ChatRoomPKStartBean[] newArray(int size) {
            return new ChatRoomPKStartBean[size];
        }
    };
}
