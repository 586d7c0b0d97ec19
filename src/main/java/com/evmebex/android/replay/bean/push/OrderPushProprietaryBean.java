/*
 * Carries a user id, a user name and an order id for an order push, and crosses a Parcel as one
 * JSON string that Gson builds and reads.
 */
package com.evmebex.android.replay.bean.push;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class OrderPushProprietaryBean implements Parcelable {
    /**
     * A long, so ids beyond the int range fit; Gson also parses a quoted number into it, and a
     * missing key leaves 0.
     */
    private long user_id;
    private String user_name;
    private String order_id;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public OrderPushProprietaryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole bean as one string, so reading must take exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<OrderPushProprietaryBean> CREATOR = new Parcelable.Creator<OrderPushProprietaryBean>() {
        @Override
        public OrderPushProprietaryBean createFromParcel(Parcel source) {
            // A null or empty string gives null instead of a bean.
            return new Gson().fromJson(source.readString(), OrderPushProprietaryBean.class);
        }

        @Override
        public OrderPushProprietaryBean[] newArray(int size) {
            return new OrderPushProprietaryBean[size];
        }
    };
}
