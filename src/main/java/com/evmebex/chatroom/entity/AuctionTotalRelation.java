/*
 * Holds minimum, maximum and default values for service days and for price, along with a list of
 * AuctionUserRels entries. The class is Parcelable. writeToParcel and the Parcel constructor both
 * put the relation list first and the six ints after it, and that shared order is what lets an
 * instance survive the trip. No no-argument constructor is declared.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuctionTotalRelation implements Parcelable {
    /**
     * The six bounds are stored exactly as set or read. Nothing here relates min, default and max
     * to one another, so a caller that needs min ≤ default ≤ max must ensure it.
     */
    private int service_day_min;
    private int service_day_max;
    private int service_day_default;
    private int price_min;
    private int price_max;
    private int price_default;
    private List<AuctionUserRels> user_rels;

    public List<AuctionUserRels> getUser_rels() {
        return user_rels;
    }

    public void setUser_rels(List<AuctionUserRels> user_rels) {
        this.user_rels = user_rels;
    }

    public int getService_day_min() {
        return service_day_min;
    }

    public void setService_day_min(int service_day_min) {
        this.service_day_min = service_day_min;
    }

    public int getService_day_max() {
        return service_day_max;
    }

    public void setService_day_max(int service_day_max) {
        this.service_day_max = service_day_max;
    }

    public int getService_day_default() {
        return service_day_default;
    }

    public void setService_day_default(int service_day_default) {
        this.service_day_default = service_day_default;
    }

    public int getPrice_min() {
        return price_min;
    }

    public void setPrice_min(int price_min) {
        this.price_min = price_min;
    }

    public int getPrice_max() {
        return price_max;
    }

    public void setPrice_max(int price_max) {
        this.price_max = price_max;
    }

    public int getPrice_default() {
        return price_default;
    }

    public void setPrice_default(int price_default) {
        this.price_default = price_default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the declaration order, user_rels goes out first. It is followed by service day min,
     * max and default, then price min, max and default. Each list entry is written by
     * AuctionUserRels.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.user_rels);
        parcel.writeInt(this.service_day_min);
        parcel.writeInt(this.service_day_max);
        parcel.writeInt(this.service_day_default);
        parcel.writeInt(this.price_min);
        parcel.writeInt(this.price_max);
        parcel.writeInt(this.price_default);
    }

    /**
     * Reads must mirror writeToParcel exactly, with the list first and then the six ints. Swapping
     * any two int reads would quietly exchange their values, for example price_min and price_max,
     * without any error.
     */
    public AuctionTotalRelation(Parcel in) {
        this.user_rels = in.createTypedArrayList(AuctionUserRels.CREATOR);
        this.service_day_min = in.readInt();
        this.service_day_max = in.readInt();
        this.service_day_default = in.readInt();
        this.price_min = in.readInt();
        this.price_max = in.readInt();
        this.price_default = in.readInt();
    }

    public static final Parcelable.Creator<AuctionTotalRelation> CREATOR = new Parcelable.Creator<AuctionTotalRelation>() {
        @Override
        public AuctionTotalRelation createFromParcel(Parcel source) {
            return new AuctionTotalRelation(source);
        }

        @Override
        public AuctionTotalRelation[] newArray(int size) {
            return new AuctionTotalRelation[size];
        }
    };
}
