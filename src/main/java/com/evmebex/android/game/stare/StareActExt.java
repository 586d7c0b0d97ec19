/*
 * Pairs a remaining-card count with a StareDesktop and parcels them as an int followed by a nested
 * Parcelable, with the constructor reading them back in that order.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class StareActExt implements Parcelable {

    private int remainPokerCount;
    private StareDesktop desktop;

    public StareActExt(Parcel in) {
        remainPokerCount = in.readInt();
        // StareDesktop's class loader is used to locate its CREATOR; if the desktop was written as
        // null, this field is null.
        desktop = in.readParcelable(StareDesktop.class.getClassLoader());
    }

    public static final Creator<StareActExt> CREATOR = new Creator<StareActExt>() {
        @Override
        public StareActExt createFromParcel(Parcel in) {
            return new StareActExt(in);
        }

        @Override
        public StareActExt[] newArray(int size) {
            return new StareActExt[size];
        }
    };

    public int getRemainPokerCount() {
        return remainPokerCount;
    }

    public void setRemainPokerCount(int remainPokerCount) {
        this.remainPokerCount = remainPokerCount;
    }

    public StareDesktop getDesktop() {
        return desktop;
    }

    public void setDesktop(StareDesktop desktop) {
        this.desktop = desktop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(remainPokerCount);
        dest.writeParcelable(desktop, flags);
    }
}
