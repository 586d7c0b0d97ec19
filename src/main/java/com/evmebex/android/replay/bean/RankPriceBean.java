/*
 * Holds five pricing values, four ints and one description, and moves them across a Parcel as one
 * Gson JSON string keyed by the snake_case field names. It only stores numbers and computes
 * nothing, so any relation between price, origin_price and discount comes from the sender.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The price of a rank order, in fen.
 */
public class RankPriceBean implements Parcelable {
    /**
     * These are ints, so a value sent with a fractional part, such as 9.5, makes Gson fail to
     * parse the whole text.
     */
    private int price;
    private int origin_price;
    private int discount;
    private int discount_activity;
    /**
     * Stays null when its key is absent, even if discount_activity is set.
     */
    private String discount_activity_desc;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(int origin_price) {
        this.origin_price = origin_price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount_activity() {
        return discount_activity;
    }

    public void setDiscount_activity(int discount_activity) {
        this.discount_activity = discount_activity;
    }

    public String getDiscount_activity_desc() {
        return discount_activity_desc;
    }

    public void setDiscount_activity_desc(String discount_activity_desc) {
        this.discount_activity_desc = discount_activity_desc;
    }

    public RankPriceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<RankPriceBean> CREATOR = new Parcelable.Creator<RankPriceBean>() {
        @Override
        public RankPriceBean createFromParcel(Parcel source) {
            // Any parse failure is thrown from here, so a bad text breaks the unparcel rather than
            // giving a partial bean.
            return new Gson().fromJson(source.readString(), RankPriceBean.class);
        }

        @Override
        public RankPriceBean[] newArray(int size) {
            return new RankPriceBean[size];
        }
    };
}
