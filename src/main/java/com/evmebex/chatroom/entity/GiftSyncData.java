/*
 * Wraps a list of GiftEntity objects so it can pass through a Parcel, with a getter that never
 * returns null.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.gift.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 礼物在线数据
 */
public class GiftSyncData implements Parcelable {

    private List<GiftEntity> gifts;

    public List<GiftEntity> getGifts() {
        // Replaces a null list with an empty ArrayList and keeps it, so later callers get the same
        // list and may add to it. This also covers a Parcel round trip of a null list, which
        // createTypedArrayList returns as null.
        if (gifts==null){
            gifts = new ArrayList<>();
        }
        return gifts;
    }

    public void setGifts(List<GiftEntity> gifts) {
        this.gifts = gifts;
    }

    public GiftSyncData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gifts);
    }

    public GiftSyncData(Parcel in) {
        this.gifts = in.createTypedArrayList(GiftEntity.CREATOR);
    }

    public static final Creator<GiftSyncData> CREATOR = new Creator<GiftSyncData>() {
        @Override
        public GiftSyncData createFromParcel(Parcel source) {
            return new GiftSyncData(source);
        }

        @Override
        public GiftSyncData[] newArray(int size) {
            return new GiftSyncData[size];
        }
    };
}
