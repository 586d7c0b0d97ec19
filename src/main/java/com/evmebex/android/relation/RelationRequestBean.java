/*
 * Holds a seat id, a seat number and a user id and carries them between Android components as a
 * Parcelable, written and read as a string, an int and a long in one fixed order.
 */
package com.evmebex.android.relation;

import android.os.Parcel;
import android.os.Parcelable;

public class RelationRequestBean implements Parcelable {
    private String seatId;
    private int seatNum;
    private long userId;

    public String getSeatId() {
        return seatId;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public long getUserId() {
        return userId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is seatId, seatNum, userId, and the Parcel constructor reads the same order;
        // seatId may be null.
        dest.writeString(this.seatId);
        dest.writeInt(this.seatNum);
        dest.writeLong(this.userId);
    }

    /**
     * Leaves seatId null and both numbers at 0 until the setters run.
     */
    public RelationRequestBean() {
    }

    public RelationRequestBean(Parcel in) {
        this.seatId = in.readString();
        this.seatNum = in.readInt();
        this.userId = in.readLong();
    }

    public static final Parcelable.Creator<RelationRequestBean> CREATOR = new Parcelable.Creator<RelationRequestBean>() {
        @Override
        public RelationRequestBean createFromParcel(Parcel source) {
            return new RelationRequestBean(source);
        }

        @Override
        public RelationRequestBean[] newArray(int size) {
            return new RelationRequestBean[size];
        }
    };
}
