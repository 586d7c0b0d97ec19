/*
 * Holds a card's id, drawable resource id and clicked flag, and carries them across a Parcel so
 * instances can travel in Intents or Bundles.
 */
package com.valrodex.android.game.cat.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntegerRes;

public class BombCatCardBean implements Parcelable {
    private int id;
    private @IntegerRes
    int resId;
    private boolean isClick;

    public BombCatCardBean() {
    }


    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then resId, then the flag as one byte. The Parcel constructor must read the same
     * fields in this order, or the values land in the wrong fields.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.resId);
        dest.writeByte(this.isClick ? (byte) 1 : (byte) 0);
    }

    public BombCatCardBean(Parcel in) {
        this.id = in.readInt();
        this.resId = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        this.isClick = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<BombCatCardBean> CREATOR = new Parcelable.Creator<BombCatCardBean>() {
        @Override public BombCatCardBean createFromParcel(Parcel source) {
            return new BombCatCardBean(source);
        }

        @Override public BombCatCardBean[] newArray(int size) {
            return new BombCatCardBean[size];
        }
    };
}
