/*
 * Holds a room id and an integer type and passes them between Android components as a Parcelable,
 * with writeToParcel and the Parcel constructor (used by CREATOR) handling the two fields in the
 * same order.
 */
package com.evmebex.chatroom.entity.msglist;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.VipBean;

public class ChatRoomSubscribeRoomBean extends VipBean implements Parcelable {

    private long roomId;
    private int type;

    /**
     * Both fields start at 0 until set.
     */
    public ChatRoomSubscribeRoomBean() {
    }

    public long getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long must come before the int, both here and in the Parcel constructor; swapping the
        // order on one side only would misread both values.
        dest.writeLong(this.roomId);
        dest.writeInt(this.type);
    }

    public ChatRoomSubscribeRoomBean(Parcel in) {
        this.roomId = in.readLong();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<ChatRoomSubscribeRoomBean> CREATOR = new Parcelable.Creator<ChatRoomSubscribeRoomBean>() {
        @Override
        public ChatRoomSubscribeRoomBean createFromParcel(Parcel source) {
            return new ChatRoomSubscribeRoomBean(source);
        }

        @Override
        public ChatRoomSubscribeRoomBean[] newArray(int size) {
            return new ChatRoomSubscribeRoomBean[size];
        }
    };
}
