/*
 * Holds the seat part of an inverted-challenge sync, a seat number and a challenge value, and
 * parcels them as an int followed by a long.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The seat part (seat_ext) of an inverted-challenge sync command: the seat and its challenge value.
 */
public class InvertedChallengeSeatBean implements Parcelable {
    /**
     * The seat number, as an int, is taken from the payload key seat_num.
     */
    private int seat_num;
    /**
     * Held as a long; it stays 0 when the payload does not carry it.
     */
    private long value;

    public InvertedChallengeSeatBean() {
    }

    public int getSeat_num() {
        return seat_num;
    }

    public long getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, seat then value, matches the reads in the Parcel constructor; changing
        // one side alone would corrupt both fields.
        dest.writeInt(this.seat_num);
        dest.writeLong(this.value);
    }

    protected InvertedChallengeSeatBean(Parcel in) {
        this.seat_num = in.readInt();
        this.value = in.readLong();
    }

    public static final Creator<InvertedChallengeSeatBean> CREATOR = new Creator<InvertedChallengeSeatBean>() {
        @Override
        public InvertedChallengeSeatBean createFromParcel(Parcel source) {
            return new InvertedChallengeSeatBean(source);
        }

        @Override
        public InvertedChallengeSeatBean[] newArray(int size) {
            return new InvertedChallengeSeatBean[size];
        }
    };
}
