/*
 * Holds a timestamp and a clicked flag and moves them through a Parcel as a long followed by a
 * single byte, which the Parcel constructor reads back in the same order.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftUpdate implements Parcelable {
    /**
     * 当前版本更新时间
     */
    private long timestamp;
    /**
     * 是否点击了
     */
    private boolean click;

    public GiftUpdate() {
    }

    public static final Parcelable.Creator<GiftUpdate> CREATOR = new Parcelable.Creator<GiftUpdate>() {

        @Override
        public GiftUpdate createFromParcel(Parcel source) {
            return new GiftUpdate(source);
        }

        @Override
        public GiftUpdate[] newArray(int size) {
            return new GiftUpdate[size];
        }
    };

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        // Parcel has no boolean write here, so the flag is stored as byte 1 for true or 0 for
        // false.
        dest.writeByte(this.click ? (byte) 1 : (byte) 0);
    }

    public GiftUpdate(Parcel in) {
        this.timestamp = in.readLong();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.click = in.readByte() != 0;
    }
}
