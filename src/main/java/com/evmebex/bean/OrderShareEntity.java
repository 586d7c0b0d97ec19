/*
 * Carries an order's share-page link between screens as a Parcelable whose one field travels as a
 * single string.
 */
package com.evmebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How an order is shared (from the user's system config): the link of the share page.
 */
public class OrderShareEntity implements Parcelable {
    private String shareUrl;

    public OrderShareEntity() {
    }

    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read exactly what is written here, one string that may be
        // null, in the same order.
        dest.writeString(shareUrl);
    }

    protected OrderShareEntity(Parcel in) {
        // Used by CREATOR alone; it mirrors writeToParcel.
        shareUrl = in.readString();
    }

    public static final Creator<OrderShareEntity> CREATOR = new Creator<OrderShareEntity>() {
        @Override
        public OrderShareEntity createFromParcel(Parcel in) { return new OrderShareEntity(in); }

        @Override
        public OrderShareEntity[] newArray(int size) { return new OrderShareEntity[size]; }
    };
}
