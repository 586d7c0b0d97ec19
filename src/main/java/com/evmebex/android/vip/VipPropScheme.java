/*
 * Holds a text label and a jump url, read from the JSON keys content and j_url, and parcels the
 * two strings in a fixed order.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VipPropScheme implements Parcelable {


    /**
     * content : 厨爸礼物
     * j_url : jump url
     */

    private String content;
    /**
     * The JSON key j_url fills jUrl; its accessors are spelled getjUrl and setjUrl, with a
     * lowercase j.
     */
    @SerializedName("j_url")
    private String jUrl;

    /**
     * An empty constructor leaves both strings null.
     */
    public VipPropScheme() {
    }

    public String getContent() {
        return content;
    }

    public String getjUrl() {
        return jUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setjUrl(String jUrl) {
        this.jUrl = jUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // content is written before jUrl and the Parcel constructor reads them in the same order,
        // so changing the order on one side alone would swap the two values.
        dest.writeString(this.content);
        dest.writeString(this.jUrl);
    }

    public VipPropScheme(Parcel in) {
        this.content = in.readString();
        this.jUrl = in.readString();
    }

    public static final Creator<VipPropScheme> CREATOR = new Creator<VipPropScheme>() {
        @Override
        public VipPropScheme createFromParcel(Parcel source) {
            return new VipPropScheme(source);
        }

        @Override
        public VipPropScheme[] newArray(int size) {
            return new VipPropScheme[size];
        }
    };
}
