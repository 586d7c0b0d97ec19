/*
 * Plain holder for a tag made of an int id and three strings, bg, con and col, passed between
 * components as a Parcelable.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftTag implements Parcelable {

    private int id;
    private String bg;
    private String con;
    private String col;

    /**
     * The only declared constructor takes a Parcel; it reads id, bg, con and col in the same order
     * writeToParcel writes them.
     */
    public GiftTag(Parcel in) {
        this.id = in.readInt();
        this.bg = in.readString();
        this.con = in.readString();
        this.col = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional, so any change to this order needs the same change in the
        // Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.bg);
        dest.writeString(this.con);
        dest.writeString(this.col);
    }

    public static final Creator<GiftTag> CREATOR = new Creator<GiftTag>() {
        @Override
        public GiftTag createFromParcel(Parcel source) {
            return new GiftTag(source);
        }

        @Override
        public GiftTag[] newArray(int size) {
            return new GiftTag[size];
        }
    };
}
