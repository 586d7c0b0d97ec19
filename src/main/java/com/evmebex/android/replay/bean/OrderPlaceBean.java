/*
 * Holds two string ids, order_id and pd_id, and passes them through a Parcel as one Gson JSON
 * string using those names as keys.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class OrderPlaceBean implements Parcelable {
    private String order_id;
    /**
     * Kept as a String, like the pdId field of RequestPriceBean, so the value is copied across
     * without numeric parsing.
     */
    private String pd_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPd_id() {
        return pd_id;
    }

    public void setPd_id(String pd_id) {
        this.pd_id = pd_id;
    }

    public OrderPlaceBean() {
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

    public static final Parcelable.Creator<OrderPlaceBean> CREATOR = new Parcelable.Creator<OrderPlaceBean>() {
        @Override
        public OrderPlaceBean createFromParcel(Parcel source) {
            // Both ids come back null when the string lacks them, so callers must handle a null
            // order_id.
            return new Gson().fromJson(source.readString(), OrderPlaceBean.class);
        }

        @Override
        public OrderPlaceBean[] newArray(int size) {
            return new OrderPlaceBean[size];
        }
    };
}
