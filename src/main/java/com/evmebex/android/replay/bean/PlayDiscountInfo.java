/*
 * Holds an int discount and a text description and moves them across a Parcel as one Gson JSON
 * string.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class PlayDiscountInfo implements Parcelable {
    /**
     * Stored exactly as the JSON gives it. This class does no rounding or scaling, so any
     * arithmetic on it is up to callers.
     */
    private int discount;
    private String desc;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public PlayDiscountInfo() {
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

    public static final Parcelable.Creator<PlayDiscountInfo> CREATOR = new Parcelable.Creator<PlayDiscountInfo>() {
        @Override
        public PlayDiscountInfo createFromParcel(Parcel source) {
            // Rebuilds both fields from the string. desc stays null and discount stays 0 when
            // their keys are missing.
            return new Gson().fromJson(source.readString(), PlayDiscountInfo.class);
        }

        @Override
        public PlayDiscountInfo[] newArray(int size) {
            return new PlayDiscountInfo[size];
        }
    };
}
