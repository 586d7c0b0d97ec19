/*
 * Holds a result record of seven numeric fields and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, s, r, t, d,
 * ts, f, tc, because a Parcel is read back by position and not by name. Equality and hashing use
 * s, r, t and d only.
 */
package com.evmebex.android.dtd;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.Objects;

public class DtdAskModel extends RichHttpResult implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping two reads of the
     * same type would silently swap values, and putting an int where a long was written would
     * misalign every later read. The class declares no other constructor.
     */
    public DtdAskModel(Parcel in) {
        this.s = in.readInt();
        this.r = in.readInt();
        this.t = in.readLong();
        this.d = in.readLong();
        this.ts = in.readLong();
        this.f = in.readInt();
        this.tc = in.readInt();
    }

    private int s;
    private int r;
    private long t;
    private long d;
    private long ts;
    private int f;
    private int tc;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.s);
        dest.writeInt(this.r);
        dest.writeLong(this.t);
        dest.writeLong(this.d);
        dest.writeLong(this.ts);
        dest.writeInt(this.f);
        dest.writeInt(this.tc);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DtdAskModel that = (DtdAskModel) o;
        // ts, f and tc are ignored, so two models that differ only there are equal; hashCode
        // hashes the same four fields, so equal objects keep equal hashes.
        return s == that.s && r == that.r && t == that.t && d == that.d;
    }

    public long getD() {
        return this.d;
    }

    public int getF() {
        return this.f;
    }

    public int getR() {
        return this.r;
    }

    public int getS() {
        return this.s;
    }

    public long getT() {
        return this.t;
    }

    public int getTc() {
        return this.tc;
    }

    public long getTs() {
        return this.ts;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.s, this.r, this.t, this.d);
    }

    public void setD(long d) {
        this.d = d;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setS(int s) {
        this.s = s;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "DtdAskModel{" +
                "s=" + s +
                ", r=" + r +
                ", t=" + t +
                ", d=" + d +
                ", ts=" + ts +
                ", f=" + f +
                ", tc=" + tc +
                '}';
    }

    /**
     * Parcelable needs this so Android can rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<DtdAskModel> CREATOR =
            new Parcelable.Creator<DtdAskModel>() {

                @Override
                public DtdAskModel createFromParcel(Parcel in) {
                    return new DtdAskModel(in);
                }

                @Override
                public DtdAskModel[] newArray(int size) {
                    return new DtdAskModel[size];
                }
            };
}
