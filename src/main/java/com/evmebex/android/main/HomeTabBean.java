/*
 * Carries one boolean flag from an HTTP result and moves it through Android's Parcel mechanism.
 * writeToParcel stores the flag as a single byte, and the Parcel constructor, reached through
 * CREATOR, reads it back.
 */
package com.evmebex.android.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class HomeTabBean extends RichHttpResult  implements Parcelable {

    private boolean privatecall;

    public HomeTabBean(Parcel in) {
        // Any nonzero byte reads as true. writeToParcel emits 1 or 0, so a round trip keeps the
        // flag's value.
        privatecall = in.readByte() != 0;
    }

    public boolean isPrivatecall() {
        return privatecall;
    }

    public void setPrivatecall(boolean privatecall) {
        this.privatecall = privatecall;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (privatecall ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeTabBean> CREATOR = new Creator<HomeTabBean>() {
        @Override
        public HomeTabBean createFromParcel(Parcel in) {
            return new HomeTabBean(in);
        }

        @Override
        public HomeTabBean[] newArray(int size) {
            return new HomeTabBean[size];
        }
    };
}
