/*
 * Pairs a list of prices with an int select and sends both through a Parcel as one Gson JSON
 * string that CREATOR parses back.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

/**
 * The price options a god can pick from.
 */
public class SelectBean implements Parcelable {
    /**
     * Declared as List<Integer>, so Gson parses the JSON numbers back as Integers. It is null when
     * the JSON has no prices.
     */
    private List<Integer> prices;
    /**
     * A plain int, so when the JSON lacks it Gson leaves it at 0.
     */
    private int select;

    public List<Integer> getPrices() {
        return prices;
    }

    public void setPrices(List<Integer> prices) {
        this.prices = prices;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public SelectBean() {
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

    public static final Parcelable.Creator<SelectBean> CREATOR = new Parcelable.Creator<SelectBean>() {
        @Override
        public SelectBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), SelectBean.class);
        }

        @Override
        public SelectBean[] newArray(int size) {
            return new SelectBean[size];
        }
    };
}
