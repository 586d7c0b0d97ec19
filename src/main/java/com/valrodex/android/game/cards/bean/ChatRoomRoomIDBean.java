/*
 * Wraps a single room id as a Parcelable that is created from a Parcel and can be changed through
 * a setter.
 */
package com.valrodex.android.game.cards.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomRoomIDBean implements Parcelable {

    private long room_id;

    /**
     * Reads back the single long written by writeToParcel. Adding a field means adding it at the
     * same position on both sides.
     */
    public ChatRoomRoomIDBean(Parcel in) {
        room_id = in.readLong();
    }

    public static final Creator<ChatRoomRoomIDBean> CREATOR = new Creator<ChatRoomRoomIDBean>() {
        @Override
        public ChatRoomRoomIDBean createFromParcel(Parcel in) {
            return new ChatRoomRoomIDBean(in);
        }

        @Override
        public ChatRoomRoomIDBean[] newArray(int size) {
            return new ChatRoomRoomIDBean[size];
        }
    };

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
