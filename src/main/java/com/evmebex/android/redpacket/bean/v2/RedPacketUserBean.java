/*
 * Carries a user's red-packet result, made up of a status code, an award amount and its unit,
 * between Android components in a Parcel. The writer and the Parcel constructor keep the same
 * field order.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包用户消息
 */
public class RedPacketUserBean implements Parcelable {

    private int status;
    private long award;
    private String unit;

    public RedPacketUserBean() {
    }

    public long getAward() {
        return award;
    }

    public int getStatus() {
        return status;
    }

    public String getUnit() {
        return unit;
    }

    public void setAward(long award) {
        this.award = award;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, long, then string. The constructor must read the same types in the same
        // order, or the award and unit come back wrong.
        dest.writeInt(this.status);
        dest.writeLong(this.award);
        dest.writeString(this.unit);
    }

    public RedPacketUserBean(Parcel in) {
        this.status = in.readInt();
        this.award = in.readLong();
        this.unit = in.readString();
    }

    /**
     * Android reads this static creator to build instances from a Parcel and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<RedPacketUserBean> CREATOR = new Parcelable.Creator<RedPacketUserBean>() {
        @Override
        public RedPacketUserBean createFromParcel(Parcel source) {
            return new RedPacketUserBean(source);
        }

        @Override
        public RedPacketUserBean[] newArray(int size) {
            return new RedPacketUserBean[size];
        }
    };
}
