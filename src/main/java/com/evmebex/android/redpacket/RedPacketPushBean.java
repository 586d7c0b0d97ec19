/*
 * Moves a room red-packet announcement across Parcel boundaries. It extends VipBean, so the
 * superclass's fields are written and read before this class's own. The packet itself is nested as
 * a RedPacketInfoBean parcelable. All fields start at zero or null and are filled through the
 * setters.
 */
package com.evmebex.android.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.VipBean;

/**
 * A red packet announced in a room (the red-packet message of the room list and the pendant's
 * queue entry): the sender (user_id, with the sender's member data from VipBean), the room, the
 * packet, its type, when it was received here and from where it was opened (fromWhere: 1 pendant,
 * 2 message list).
 */
public class RedPacketPushBean extends VipBean implements Parcelable {
    private long user_id;
    private long room_id;
    private int type;
    private RedPacketInfoBean red_package;
    private long receiver_time;
    private int fromWhere;

    public RedPacketPushBean() {
    }

    public long getUser_id() {
        return user_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public int getType() {
        return type;
    }

    public RedPacketInfoBean getRed_package() {
        return red_package;
    }

    public long getReceiver_time() {
        return receiver_time;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRed_package(RedPacketInfoBean red_package) {
        this.red_package = red_package;
    }

    public void setReceiver_time(long receiver_time) {
        this.receiver_time = receiver_time;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read back by position. The superclass part goes first here and in the
        // Parcel constructor, and the fields that follow must stay in the same order in both
        // places; a new field has to be added at the same spot in each.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.user_id);
        dest.writeLong(this.room_id);
        dest.writeInt(this.type);
        // writeParcelable also records the class, so a null red_package is written as null and
        // read back as null.
        dest.writeParcelable(this.red_package, flags);
        dest.writeLong(this.receiver_time);
        dest.writeInt(this.fromWhere);
    }

    protected RedPacketPushBean(Parcel in) {
        // super(in) reads VipBean's part of the parcel, leaving the read position at user_id.
        super(in);
        this.user_id = in.readLong();
        this.room_id = in.readLong();
        this.type = in.readInt();
        // The RedPacketInfoBean class loader is passed so its CREATOR can be found when the nested
        // packet is read.
        this.red_package = in.readParcelable(RedPacketInfoBean.class.getClassLoader());
        this.receiver_time = in.readLong();
        this.fromWhere = in.readInt();
    }

    public static final Creator<RedPacketPushBean> CREATOR = new Creator<RedPacketPushBean>() {
        @Override
        public RedPacketPushBean createFromParcel(Parcel source) {
            return new RedPacketPushBean(source);
        }

        @Override
        public RedPacketPushBean[] newArray(int size) {
            return new RedPacketPushBean[size];
        }
    };
}
