/*
 * Wraps a single int status and sends it through a Parcel as a one-key Gson JSON string, for
 * example {"status":2}.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class OrderRobStatusBean implements Parcelable {
    /**
     * No set of allowed values is defined here. Any int passes through, and a missing key reads as
     * 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OrderRobStatusBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<OrderRobStatusBean> CREATOR = new Parcelable.Creator<OrderRobStatusBean>() {
        @Override
        public OrderRobStatusBean createFromParcel(Parcel source) {
            // Parses the string into a new bean. The no-argument constructor leaves status at 0
            // before Gson fills it.
            return new Gson().fromJson(source.readString(), OrderRobStatusBean.class);
        }

        @Override
        public OrderRobStatusBean[] newArray(int size) {
            return new OrderRobStatusBean[size];
        }
    };
}
