/*
 * Holds one title and colour pair and carries it through a Parcel as two strings. The constructor
 * reads them back in the same order they were written: title first, then colour.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One highlighted name in a headline's text: the title that fills a placeholder and the colour
 * it is drawn in ("#RRGGBB").
 */
public class HeadlineHighLight implements Parcelable {
    private String title;
    private String color;

    public HeadlineHighLight() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title is written first and colour second; changing this order would swap the two fields
        // on every read.
        dest.writeString(title);
        dest.writeString(color);
    }

    protected HeadlineHighLight(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them; a null string written to the
        // Parcel comes back as null.
        title = in.readString();
        color = in.readString();
    }

    public static final Creator<HeadlineHighLight> CREATOR = new Creator<HeadlineHighLight>() {
        @Override
        public HeadlineHighLight createFromParcel(Parcel source) {
            return new HeadlineHighLight(source);
        }

        @Override
        public HeadlineHighLight[] newArray(int size) {
            return new HeadlineHighLight[size];
        }
    };
}
