/*
 * Carries one scheme string on top of RichHttpResult and parcels only that string.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class RandomSchemeBean extends RichHttpResult implements Parcelable{

    public static final Creator<RandomSchemeBean> CREATOR = new Creator<RandomSchemeBean>() {
        @Override
        public RandomSchemeBean createFromParcel(Parcel source) {
            return new RandomSchemeBean(source);
        }

        @Override
        public RandomSchemeBean[] newArray(int size) {
            return new RandomSchemeBean[size];
        }
    };
    private String scheme;

    /**
     * Reads the single string that writeToParcel writes, and nothing else from the Parcel.
     */
    public RandomSchemeBean(Parcel in) {
        this.scheme = in.readString();
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scheme);
    }
}
