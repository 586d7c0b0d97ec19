/*
 * Wraps one OrderDetailBean under the key order_info and carries it through a Parcel as a single
 * Gson JSON string.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class OrderOprationResultBean implements Parcelable {
    /**
     * Uses the same key as GrabOrderBean, so the nested JSON has the same shape in both.
     */
    private OrderDetailBean order_info;

    public OrderDetailBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderDetailBean order_info) {
        this.order_info = order_info;
    }

    public OrderOprationResultBean() {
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

    public static final Parcelable.Creator<OrderOprationResultBean> CREATOR = new Parcelable.Creator<OrderOprationResultBean>() {
        @Override
        public OrderOprationResultBean createFromParcel(Parcel source) {
            // Parses the string back. Gson rebuilds the embedded order from its fields, or leaves
            // it null when order_info is absent.
            return new Gson().fromJson(source.readString(), OrderOprationResultBean.class);
        }

        @Override
        public OrderOprationResultBean[] newArray(int size) {
            return new OrderOprationResultBean[size];
        }
    };
}
