/*
 * Wraps a list of GiftEntity together with an int lngt, extending a and adding hand-written Parcel
 * support for lngt.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import j.u.c.j.a;

import java.util.List;

public class GiftEntityWrapper extends a implements Parcelable {
    private List<GiftEntity> list;
    private int lngt;

    public List<GiftEntity> getList() {
        return list;
    }

    public void setList(List<GiftEntity> list) {
        this.list = list;
    }

    public int getLngt() {
        return lngt;
    }

    public void setLngt(int lngt) {
        this.lngt = lngt;
    }

    /**
     * Restores lngt alone, matching writeToParcel; list is not part of the parcel form, so it
     * stays null on an instance built here until setList is called.
     */
    public GiftEntityWrapper(Parcel in) {
        this.lngt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lngt);
    }

    public static final Creator<GiftEntityWrapper> CREATOR = new Creator<GiftEntityWrapper>() {
        @Override
        public GiftEntityWrapper createFromParcel(Parcel source) {
            return new GiftEntityWrapper(source);
        }

        @Override
        public GiftEntityWrapper[] newArray(int size) {
            return new GiftEntityWrapper[size];
        }
    };
}
