/*
 * Parcelable gift item for the particle effect: a gift image URL, a particle count and a loaded
 * Drawable. Only the URL and the count are written to a Parcel, in that order. The drawable is not
 * written, so an item rebuilt from a Parcel has a null drawable until it is set again, as
 * ParticleView does after loading the URL.
 */
package com.evmebex.android.leonids;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ParticleItem implements Parcelable {

    public ParticleItem() {
    }

    public ParticleItem(Parcel in) {
        giftUrl = in.readString();
        count = in.readInt();
    }

    public static final Creator<ParticleItem> CREATOR = new Creator<ParticleItem>() {
        @Override
        public ParticleItem createFromParcel(Parcel in) {
            return new ParticleItem(in);
        }

        @Override
        public ParticleItem[] newArray(int size) {
            return new ParticleItem[size];
        }
    };

    public int getCount() {
        return count;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    private String giftUrl;
    private Drawable drawable;
    private int count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftUrl);
        dest.writeInt(count);
    }

}
