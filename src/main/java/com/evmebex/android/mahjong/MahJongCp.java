/*
 * Parcelable holder of a relation's id, name and day options, with an empty constructor and one
 * that reads a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.evmebex.android.mahjong;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A relation type that can be applied for in the mahjong room, with the day counts on offer.
 */
public class MahJongCp implements Parcelable {
    private long relation_id;
    private String relation_name;
    /**
     * May be null; writeIntArray and createIntArray carry null through as null.
     */
    private int[] days;

    public MahJongCp() {
    }

    public long getRelation_id() {
        return relation_id;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public int[] getDays() {
        return days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.relation_id);
        dest.writeString(this.relation_name);
        // A new field has to be written here and read in MahJongCp(Parcel) at the same place in
        // the order, or every later field is read wrongly.
        dest.writeIntArray(this.days);
    }

    protected MahJongCp(Parcel in) {
        this.relation_id = in.readLong();
        this.relation_name = in.readString();
        this.days = in.createIntArray();
    }

    public static final Creator<MahJongCp> CREATOR = new Creator<MahJongCp>() {
        @Override
        public MahJongCp createFromParcel(Parcel source) {
            return new MahJongCp(source);
        }

        @Override
        public MahJongCp[] newArray(int size) {
            return new MahJongCp[size];
        }
    };
}
