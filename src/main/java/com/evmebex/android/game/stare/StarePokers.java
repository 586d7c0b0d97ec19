package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of the stare ("gan deng yan") game: id is its index in the deck (also the index of its
 * card view), point its rank, pattern its suit.
 */
public class StarePokers implements Parcelable {
    private int id;
    private int point;
    private int pattern;

    public StarePokers() {
    }

    public int getId() {
        return id;
    }

    public int getPoint() {
        return point;
    }

    public int getPattern() {
        return pattern;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.point);
        dest.writeInt(this.pattern);
    }

    protected StarePokers(Parcel in) {
        this.id = in.readInt();
        this.point = in.readInt();
        this.pattern = in.readInt();
    }

    public static final Creator<StarePokers> CREATOR = new Creator<StarePokers>() {
        @Override
        public StarePokers createFromParcel(Parcel source) {
            return new StarePokers(source);
        }

        @Override
        public StarePokers[] newArray(int size) {
            return new StarePokers[size];
        }
    };
}
