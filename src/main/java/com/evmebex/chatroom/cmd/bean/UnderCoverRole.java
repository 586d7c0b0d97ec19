/*
 * Holds two int values that Gson reads from the keys f and s, and parcels them as two ints, f
 * first.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnderCoverRole implements Parcelable {
    @SerializedName("f")
    private int f;
    @SerializedName("s")
    private int s;

    public int getF() {
        return f;
    }

    public int getS() {
        return s;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setS(int s) {
        this.s = s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(f);
        parcel.writeInt(s);
    }

    /**
     * Gives Gson or callers an empty instance with both values at 0.
     */
    public UnderCoverRole() {
    }

    public static final Creator<UnderCoverRole> CREATOR = new Creator<UnderCoverRole>() {
        @Override
        public UnderCoverRole createFromParcel(Parcel parcel) {
            return new UnderCoverRole(parcel);
        }

        @Override
        public UnderCoverRole[] newArray(int i) {
            return new UnderCoverRole[i];
        }
    };

    /**
     * Reads f and then s to match writeToParcel; both are ints, so swapping the reads would
     * exchange the values instead of throwing.
     */
    public UnderCoverRole(Parcel in) {
        f = in.readInt();
        s = in.readInt();
    }
}
