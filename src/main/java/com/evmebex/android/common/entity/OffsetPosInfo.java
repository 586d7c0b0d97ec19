/*
 * Carries a pair of ints, lastPosition and lastOffset, both defaulting to 0, and writes them to
 * and reads them from a Parcel.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OffsetPosInfo implements Parcelable {
    /**
     * The first argument becomes lastPosition and the second becomes lastOffset. Both are ints, so
     * swapping them at a call site still compiles.
     */
    public OffsetPosInfo(int position, int offset) {
        this.lastPosition = position;
        this.lastOffset = offset;
    }

    private int lastPosition = 0;
    private int lastOffset = 0;

    public int getLastOffset() {
        return lastOffset;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position is written before offset, and the Parcel constructor reads them in the same
        // order. A mismatch would quietly swap the two values.
        dest.writeInt(this.lastPosition);
        dest.writeInt(this.lastOffset);
    }

    public OffsetPosInfo() {
    }

    public OffsetPosInfo(Parcel in) {
        this.lastPosition = in.readInt();
        this.lastOffset = in.readInt();
    }

    public static final Creator<OffsetPosInfo> CREATOR = new Creator<OffsetPosInfo>() {
        @Override
        public OffsetPosInfo createFromParcel(Parcel source) {
            return new OffsetPosInfo(source);
        }

        @Override
        public OffsetPosInfo[] newArray(int size) {
            return new OffsetPosInfo[size];
        }
    };
}
