/*
 * Pairs a string kept in the field next with a list of FallsListEntity items, and parcels the
 * string first and the list second, which is the order the Parcel constructor reads them back.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FallItemsEntity implements Parcelable {

    private String next;
    private List<FallsListEntity> items;

    public List<FallsListEntity> getItems() {
        return items;
    }

    /**
     * Returns the next field; setText writes that same field, so text and next are one value.
     */
    public String getText() {
        return next;
    }

    public void setItems(List<FallsListEntity> items) {
        this.items = items;
    }

    public void setText(String next) {
        this.next = next;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(next);
        dest.writeTypedList(items);
    }

    public FallItemsEntity() {
    }

    public FallItemsEntity(Parcel in) {
        this.next = in.readString();
        // Each item is rebuilt through FallsListEntity.CREATOR, and a list written as null reads
        // back as null.
        this.items = in.createTypedArrayList(FallsListEntity.CREATOR);
    }

    public static final Creator<FallItemsEntity> CREATOR = new Creator<FallItemsEntity>() {
        @Override
        public FallItemsEntity createFromParcel(Parcel source) {
            return new FallItemsEntity(source);
        }

        @Override
        public FallItemsEntity[] newArray(int size) {
            return new FallItemsEntity[size];
        }
    };
}
