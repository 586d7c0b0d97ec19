/*
 * Holds a banner's int id plus its image and jump target as strings, and crosses a Parcel as one
 * Gson JSON string.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class BannerBean implements Parcelable {
    private int id;
    private String img;
    /**
     * Stored exactly as given; nothing here checks or opens it.
     */
    private String jump_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    /**
     * Gson's entry point when parsing, so a missing id stays 0.
     */
    public BannerBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string only, so the creator must read one string back at the same place.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<BannerBean> CREATOR = new Parcelable.Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), BannerBean.class);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
