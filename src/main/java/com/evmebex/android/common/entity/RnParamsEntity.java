/*
 * Carries a single int flag, isGameOrder, as a Parcelable. writeToParcel writes that int and the
 * Parcel constructor reads it back through CREATOR.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RnParamsEntity implements Parcelable {
    /**
     * isGameOrder : 1
     */

    private int isGameOrder;

    public static final Creator<RnParamsEntity> CREATOR = new Creator<RnParamsEntity>() {
        @Override
        public RnParamsEntity createFromParcel(Parcel in) {
            return new RnParamsEntity(in);
        }

        @Override
        public RnParamsEntity[] newArray(int size) {
            return new RnParamsEntity[size];
        }
    };

    public int getIsGameOrder() {
        return isGameOrder;
    }

    /**
     * No range check is done; any int is stored and parcelled as given.
     */
    public void setIsGameOrder(int isGameOrder) {
        this.isGameOrder = isGameOrder;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isGameOrder);
    }

    public RnParamsEntity() {
    }

    public RnParamsEntity(Parcel in) {
        // Reads the single int written by writeToParcel; it must stay the first and only read
        // while the write side writes only that value.
        this.isGameOrder = in.readInt();
    }
}
