/*
 * Wraps one OrderDetailBean under the key orderInfo and sends it through a Parcel as a single Gson
 * JSON string.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class GodServiceCompleteBean implements Parcelable {
    /**
     * Gson nests this order as a JSON object inside the same text, so OrderDetailBean's own
     * writeToParcel is not called on this path.
     */
    private OrderDetailBean orderInfo;

    public OrderDetailBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderDetailBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public GodServiceCompleteBean() {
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

    public static final Parcelable.Creator<GodServiceCompleteBean> CREATOR = new Parcelable.Creator<GodServiceCompleteBean>() {
        @Override
        public GodServiceCompleteBean createFromParcel(Parcel source) {
            // Parses the string back. The nested order comes out as a fresh OrderDetailBean, or
            // null when orderInfo is missing.
            return new Gson().fromJson(source.readString(), GodServiceCompleteBean.class);
        }

        @Override
        public GodServiceCompleteBean[] newArray(int size) {
            return new GodServiceCompleteBean[size];
        }
    };
}
