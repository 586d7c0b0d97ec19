/*
 * Defines a Parcelable with no fields. Writing one adds nothing to the Parcel, and reading one
 * consumes nothing and returns a fresh, empty instance.
 */
package com.evmebex.android.core.parse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stream of a live room (PlayLiveEntity's stream_list), carried through a Parcel.
 */
public class LiveStreamListEntity implements Parcelable {

    public LiveStreamListEntity() {
    }

    protected LiveStreamListEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing. If a field is ever added, it must be written here and read in the
     * constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Creator<LiveStreamListEntity> CREATOR = new Creator<LiveStreamListEntity>() {
        @Override
        public LiveStreamListEntity createFromParcel(Parcel in) {
            return new LiveStreamListEntity(in);
        }

        @Override
        public LiveStreamListEntity[] newArray(int size) {
            return new LiveStreamListEntity[size];
        }
    };
}
