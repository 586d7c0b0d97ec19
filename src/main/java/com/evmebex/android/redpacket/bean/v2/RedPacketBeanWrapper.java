/*
 * Bundles one RedPacketBean with an int source code, a room id and a receiver time so they can be
 * passed between Android components together. The wrapped bean is written with writeParcelable,
 * which records its class ahead of its data, and is read back with RedPacketBean's class loader.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketBeanWrapper implements Parcelable{

    /**
     * An int code kept as received; this class gives it no meaning.
     */
    private int fromWhere;
    private long room_id;
    private long receiver_time;
    private RedPacketBean redPacketBean;


    public int getFromWhere() {
        return fromWhere;
    }

    public long getReceiver_time() {
        return receiver_time;
    }

    public RedPacketBean getRedPacketBean() {
        return redPacketBean;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setReceiver_time(long receiver_time) {
        this.receiver_time = receiver_time;
    }

    public void setRedPacketBean(RedPacketBean redPacketBean) {
        this.redPacketBean = redPacketBean;
    }

    public void setRoom_id(long room_id) {

        this.room_id = room_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fromWhere);
        dest.writeLong(this.room_id);
        dest.writeLong(this.receiver_time);
        // A null bean is allowed: writeParcelable records null, and the constructor's
        // readParcelable returns null.
        dest.writeParcelable(this.redPacketBean, flags);
    }

    public RedPacketBeanWrapper() {
    }

    public RedPacketBeanWrapper(Parcel in) {
        this.fromWhere = in.readInt();
        this.room_id = in.readLong();
        this.receiver_time = in.readLong();
        // Must stay last to match the writer; the three scalar reads before it follow the same
        // int, long, long order.
        this.redPacketBean = in.readParcelable(RedPacketBean.class.getClassLoader());
    }

    public static final Creator<RedPacketBeanWrapper> CREATOR = new Creator<RedPacketBeanWrapper>() {
        @Override
        public RedPacketBeanWrapper createFromParcel(Parcel source) {
            return new RedPacketBeanWrapper(source);
        }

        @Override
        public RedPacketBeanWrapper[] newArray(int size) {
            return new RedPacketBeanWrapper[size];
        }
    };
}
