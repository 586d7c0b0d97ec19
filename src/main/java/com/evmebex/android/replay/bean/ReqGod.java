/*
 * Holds a god id and an hour count as ints and passes them through a Parcel as one Gson JSON
 * string.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class ReqGod implements Parcelable {
    private int god_id;
    private int hours;

    public int getGod_id() {
        return god_id;
    }

    public void setGod_id(int god_id) {
        this.god_id = god_id;
    }

    /**
     * Narrows the long to int and keeps only its low 32 bits: 4294967297 becomes 1, and 2147483648
     * becomes -2147483648.
     */
    public void setGod_id(long god_id) {
        this.god_id = (int) god_id;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public ReqGod() {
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

    public static final Parcelable.Creator<ReqGod> CREATOR = new Parcelable.Creator<ReqGod>() {
        @Override
        public ReqGod createFromParcel(Parcel source) {
            // Gson rebuilds both ints from the string. It sets the field directly and uses neither
            // setGod_id overload.
            return new Gson().fromJson(source.readString(), ReqGod.class);
        }

        @Override
        public ReqGod[] newArray(int size) {
            return new ReqGod[size];
        }
    };
}
