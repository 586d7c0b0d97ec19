/*
 * Holds two int values that Gson reads from the keys n and t, and parcels them as two ints, n
 * first.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnderCoverReady implements Parcelable {
    @SerializedName("n")
    private int n;
    @SerializedName("t")
    private int t;

    public int getN() {
        return n;
    }

    public int getT() {
        return t;
    }

    public void setN(int n) {
        this.n = n;
    }

    public void setT(int t) {
        this.t = t;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(n);
        parcel.writeInt(t);
    }

    /**
     * Gives Gson or callers an empty instance; both values stay 0 until set.
     */
    public UnderCoverReady() {
    }

    public static final Creator<UnderCoverReady> CREATOR = new Creator<UnderCoverReady>() {
        @Override
        public UnderCoverReady createFromParcel(Parcel parcel) {
            return new UnderCoverReady(parcel);
        }

        @Override
        public UnderCoverReady[] newArray(int i) {
            return new UnderCoverReady[i];
        }
    };

    /**
     * Reads n and then t to match writeToParcel; both are ints, so swapping the reads would
     * exchange the values without any error.
     */
    public UnderCoverReady(Parcel in) {
        n = in.readInt();
        t = in.readInt();
    }
}
