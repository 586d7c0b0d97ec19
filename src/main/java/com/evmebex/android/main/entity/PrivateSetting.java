/*
 * Wraps a single boolean from the JSON key "current", read through isCurrentInVisable and
 * parcelled as one byte.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PrivateSetting  implements Parcelable {
    @SerializedName("current")
    private boolean current;

    public PrivateSetting() {
    }

    public boolean isCurrentInVisable() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores true as 1 and false as 0; the Parcel constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.current ? (byte) 1 : (byte) 0);
    }

    public PrivateSetting(Parcel in) {
        this.current = in.readByte() != 0;
    }

    public static final Creator<PrivateSetting> CREATOR = new Creator<PrivateSetting>() {
        @Override
        public PrivateSetting createFromParcel(Parcel source) {
            return new PrivateSetting(source);
        }

        @Override
        public PrivateSetting[] newArray(int size) {
            return new PrivateSetting[size];
        }
    };
}
