/*
 * Three-string Parcelable (title, url, ext), each defaulting to empty, filled through setters or
 * rebuilt from a Parcel by CREATOR.
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于返回到上一个视图的实体
 */

public class GoBackEntity implements Parcelable {
    /**
     * title : 标题
     * url : url
     * ext : //预留字段
     */

    private String title = "";
    private String url = "";
    private String ext = "";

    public GoBackEntity() {
    }

    public String getExt() {
        return ext;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in title, url, ext order, and the Parcel constructor reads in that
        // same order. Swapping title and url on one side only would exchange their values.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.ext);
    }

    public GoBackEntity(Parcel in) {
        // A null written for any field comes back as null, overriding the empty default.
        this.title = in.readString();
        this.url = in.readString();
        this.ext = in.readString();
    }

    public static final Parcelable.Creator<GoBackEntity> CREATOR = new Parcelable.Creator<GoBackEntity>() {
        @Override
        public GoBackEntity createFromParcel(Parcel source) {
            return new GoBackEntity(source);
        }

        @Override
        public GoBackEntity[] newArray(int size) {
            return new GoBackEntity[size];
        }
    };
}
