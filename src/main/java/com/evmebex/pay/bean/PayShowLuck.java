/*
 * Parcelable wrapper around a single flag, can_show, stored as one byte in the parcel.
 */
package com.evmebex.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayShowLuck implements Parcelable {
    private boolean can_show;//是否可抽奖

    public boolean isCan_show() {
        return can_show;
    }

    public void setCan_show(boolean can_show) {
        this.can_show = can_show;
    }

    /**
     * There is no no-argument constructor, so in Java code an instance is built only from a
     * Parcel. Any non-zero byte reads as true.
     */
    public PayShowLuck(Parcel in) {
        can_show = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (can_show ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayShowLuck> CREATOR = new Creator<PayShowLuck>() {
        @Override
        public PayShowLuck createFromParcel(Parcel in) {
            return new PayShowLuck(in);
        }

        @Override
        public PayShowLuck[] newArray(int size) {
            return new PayShowLuck[size];
        }
    };
}
