/*
 * Pairs a createdtime string with a list of GiftEntity objects and carries both through a Parcel.
 * The string is written first and then the list; the Parcel constructor reads them back in that
 * same order, using GiftEntity.CREATOR for each list element.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.gift.GiftEntity;

import java.util.List;

public class GiftListEntity implements Parcelable{

    private String createdtime;

    private List<GiftEntity> gifts;

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public void setGifts(List<GiftEntity> gifts) {
        this.gifts = gifts;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public List<GiftEntity> getGifts() {
        return gifts;
    }

    public GiftListEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftListEntity> CREATOR = new Creator<GiftListEntity>() {
        @Override
        public GiftListEntity createFromParcel(Parcel in) {
            return new GiftListEntity(in);
        }

        @Override
        public GiftListEntity[] newArray(int size) {
            return new GiftListEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdtime);
        // A null gifts list is written as a null marker, and createTypedArrayList reads that
        // marker back as null.
        dest.writeTypedList(gifts);
    }

    public GiftListEntity(Parcel in) {
        this.createdtime = in.readString();
        // Same order as writeToParcel: createdtime first, then gifts.
        this.gifts = in.createTypedArrayList(GiftEntity.CREATOR);
    }
}
