/*
 * Parcelable holder for an order's integer state and a paid flag, so the pair can be passed
 * between Android components through a Parcel. writeToParcel and the Parcel constructor must keep
 * the same order: state as an int first, then the flag as one byte.
 */
package com.evmebex.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyOrderStatus  implements Parcelable {

    private int state;
    private boolean is_payed;

    public int getState() {
        return state;
    }

    public boolean isIs_payed() {
        return is_payed;
    }

    public void setIs_payed(boolean is_payed) {
        this.is_payed = is_payed;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        // The boolean travels as a byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.is_payed ? (byte) 1 : (byte) 0);
    }

    public ApplyOrderStatus() {
    }

    public ApplyOrderStatus(Parcel in) {
        this.state = in.readInt();
        this.is_payed = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field the Parcelable mechanism uses to rebuild instances and arrays.
     */
    public static final Creator<ApplyOrderStatus> CREATOR = new Creator<ApplyOrderStatus>() {
        @Override
        public ApplyOrderStatus createFromParcel(Parcel source) {
            return new ApplyOrderStatus(source);
        }

        @Override
        public ApplyOrderStatus[] newArray(int size) {
            return new ApplyOrderStatus[size];
        }
    };
}
