/*
 * Carries a god id, a user name and an order id for an order push, and crosses a Parcel as one
 * JSON string.
 */
package com.evmebex.android.replay.bean.push;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class OrderPushChatBean implements Parcelable {
    /**
     * A String field: Gson also accepts a JSON number here and keeps its digits as text, but
     * writes it back quoted.
     */
    private String god_id;
    private String user_name;
    private String order_id;

    public String getGod_id() {
        return god_id;
    }

    public void setGod_id(String god_id) {
        this.god_id = god_id;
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

    /**
     * Gson builds instances through this constructor, so absent keys stay null.
     */
    public OrderPushChatBean() {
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

    public static final Parcelable.Creator<OrderPushChatBean> CREATOR = new Parcelable.Creator<OrderPushChatBean>() {
        @Override
        public OrderPushChatBean createFromParcel(Parcel source) {
            // Consumes the one string written by writeToParcel and parses it into a new bean.
            return new Gson().fromJson(source.readString(), OrderPushChatBean.class);
        }

        @Override
        public OrderPushChatBean[] newArray(int size) {
            return new OrderPushChatBean[size];
        }
    };
}
