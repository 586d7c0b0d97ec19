/*
 * Wraps a map from string keys to long values. Parceling writes no bytes and unparceling reads
 * none, so any instance rebuilt through CREATOR holds a null map until setGifts is called.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class GiftExclusive implements Parcelable {

    private Map<String, Long> gifts;

    // gifts is not carried through the parcel
    public GiftExclusive(Parcel in) {
    }

    public static final Creator<GiftExclusive> CREATOR = new Creator<GiftExclusive>() {
        @Override
        public GiftExclusive createFromParcel(Parcel in) {
            return new GiftExclusive(in);
        }

        @Override
        public GiftExclusive[] newArray(int size) {
            return new GiftExclusive[size];
        }
    };

    public Map<String, Long> getGifts() {
        return gifts;
    }

    public void setGifts(Map<String, Long> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the empty Parcel constructor; adding data here needs a
     * matching read there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
