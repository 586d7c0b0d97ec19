/*
 * Adds a background picture to the gift config base. Its Parcel layout is the base part, which is
 * empty, followed by bg_img.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Config of a background gift (action id 20): the background picture the gift shows.
 */
public class ConfigBg extends GiftConfigBase {
    private String bg_img;

    public ConfigBg() {
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first, so the constructor below must call super(in) before reading
        // bg_img.
        super.writeToParcel(dest, flags);
        dest.writeString(this.bg_img);
    }

    /**
     * This constructor is public, so code outside the class can also build a config from a Parcel;
     * it reads in the same order as writeToParcel.
     */
    public ConfigBg(Parcel in) {
        super(in);
        this.bg_img = in.readString();
    }

    public static final Parcelable.Creator<ConfigBg> CREATOR = new Parcelable.Creator<ConfigBg>() {
        @Override
        public ConfigBg createFromParcel(Parcel source) {
            return new ConfigBg(source);
        }

        @Override
        public ConfigBg[] newArray(int size) {
            return new ConfigBg[size];
        }
    };
}
