/*
 * Holds three ints, which Gson reads from the JSON keys "seat_type", "no" and "count", with
 * setters, getters and a Parcel form.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MeInQueueNumber implements Parcelable {

    /**
     * A key missing from the JSON leaves the field at its default of 0.
     */
    @SerializedName("seat_type")
    private int seatType;
    @SerializedName("no")
    private int number;

    /**
     * Has no SerializedName, so Gson maps it by its field name, "count".
     */
    private int count;


    public int getCount() {
        return count;
    }

    public int getNumber() {
        return number;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints in the order seatType, number, count. They all share one type, so the
        // constructor must keep exactly this order, or values land in the wrong fields without any
        // error.
        dest.writeInt(this.seatType);
        dest.writeInt(this.number);
        dest.writeInt(this.count);
    }

    public MeInQueueNumber() {
    }

    public MeInQueueNumber(Parcel in) {
        this.seatType = in.readInt();
        this.number = in.readInt();
        this.count = in.readInt();
    }

    public static final Creator<MeInQueueNumber> CREATOR = new Creator<MeInQueueNumber>() {
        @Override
        public MeInQueueNumber createFromParcel(Parcel source) {
            return new MeInQueueNumber(source);
        }

        @Override
        public MeInQueueNumber[] newArray(int size) {
            return new MeInQueueNumber[size];
        }
    };
}
