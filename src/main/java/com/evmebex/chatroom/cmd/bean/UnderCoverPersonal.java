/*
 * Holds a player's values that Gson reads from the keys w, s_vl, g, a, duration and end, and
 * round-trips them through a Parcel. Writer and reader list the six fields in the same order: one
 * string, three ints, then two doubles.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnderCoverPersonal implements Parcelable {
    @SerializedName("w")
    private String w;
    @SerializedName("s_vl")
    private int s_vl;
    @SerializedName("g")
    private int g;
    @SerializedName("a")
    private int a;
    @SerializedName("duration")
    private double duration;
    @SerializedName("end")
    private double end;

    public int getA() {
        return a;
    }

    public double getDuration() {
        return duration;
    }

    public double getEnd() {
        return end;
    }

    public int getG() {
        return g;
    }

    public int getS_vl() {
        return s_vl;
    }

    public String getW() {
        return w;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setS_vl(int s_vl) {
        this.s_vl = s_vl;
    }

    public void setW(String w) {
        this.w = w;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(w);
        parcel.writeInt(s_vl);
        parcel.writeInt(g);
        parcel.writeInt(a);
        // duration and end are doubles and use writeDouble; the reader uses readDouble at the same
        // positions, so changing the type on one side only would misalign both values.
        parcel.writeDouble(duration);
        parcel.writeDouble(end);
    }

    /**
     * Lets Gson or callers create an empty instance; the numbers start at 0 and w at null until
     * set.
     */
    public UnderCoverPersonal() {
    }

    /**
     * Parcel stores no field names, so these reads depend only on position; swapping two int
     * reads, such as s_vl and g, would exchange their values silently instead of failing.
     */
    public UnderCoverPersonal(Parcel in) {
        w = in.readString();
        s_vl = in.readInt();
        g = in.readInt();
        a = in.readInt();
        duration = in.readDouble();
        end = in.readDouble();
    }

    public static final Creator<UnderCoverPersonal> CREATOR = new Creator<UnderCoverPersonal>() {
        @Override
        public UnderCoverPersonal createFromParcel(Parcel parcel) {
            return new UnderCoverPersonal(parcel);
        }

        @Override
        public UnderCoverPersonal[] newArray(int i) {
            return new UnderCoverPersonal[i];
        }
    };
}
