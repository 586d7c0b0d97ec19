/*
 * Holds one category entry as three strings, an id, a label and an icon, and crosses a Parcel as
 * one Gson JSON string.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class CategoriesListEntity implements Parcelable {
    /**
     * A String field, so a numeric cid in the JSON is still read, as its digits.
     */
    private String cid;
    private String text;
    private String icon;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Gson creates instances here before setting fields, so absent keys stay null.
     */
    public CategoriesListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<CategoriesListEntity> CREATOR = new Parcelable.Creator<CategoriesListEntity>() {
        @Override
        public CategoriesListEntity createFromParcel(Parcel source) {
            // Null or empty input yields null instead of an entry.
            return new Gson().fromJson(source.readString(), CategoriesListEntity.class);
        }

        @Override
        public CategoriesListEntity[] newArray(int size) {
            return new CategoriesListEntity[size];
        }
    };
}
