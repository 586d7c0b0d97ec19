/*
 * Holds a seat's pk standing: rank, raw value and preformatted display text. Seat reads it from
 * the JSON key "npk" and nests it in its own Parcel through writeParcelable.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class SeatPk implements Parcelable {

    private int rank;
    private long value;
    private String valueFormat;

    /**
     * Reads rank, value and valueFormat in the same int, long, string order that writeToParcel
     * uses; a change on one side shifts every later field.
     */
    public SeatPk(Parcel in) {
        this.rank = in.readInt();
        this.value = in.readLong();
        this.valueFormat = in.readString();
    }

    public int getRank() {
        return rank;
    }

    public long getValue() {
        return value;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rank);
        dest.writeLong(value);
        dest.writeString(valueFormat);
    }

    /**
     * Lets the Android framework rebuild SeatPk objects and arrays from a Parcel.
     */
    public static final Creator<SeatPk> CREATOR = new Creator<SeatPk>() {
        @Override
        public SeatPk createFromParcel(Parcel in) {
            return new SeatPk(in);
        }

        @Override
        public SeatPk[] newArray(int size) {
            return new SeatPk[size];
        }
    };
}
