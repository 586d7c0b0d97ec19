/*
 * Holds a user's id, name, order count and update time, parcelled as one Gson JSON string with
 * snake_case keys taken from the field names.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class OrderUserInfo implements Parcelable {
    private String user_id;
    private String user_name;
    /**
     * orders_num is an int count, so a missing key reads back as 0, the same as a user with no
     * orders.
     */
    private int orders_num;
    /**
     * update_time is kept as text, in whatever form the JSON carried it.
     */
    private String update_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getOrders_num() {
        return orders_num;
    }

    public void setOrders_num(int orders_num) {
        this.orders_num = orders_num;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public OrderUserInfo() {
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

    public static final Parcelable.Creator<OrderUserInfo> CREATOR = new Parcelable.Creator<OrderUserInfo>() {
        @Override
        public OrderUserInfo createFromParcel(Parcel source) {
            // Reads the single string that writeToParcel wrote; Gson sets the private fields
            // directly, so the setters are not called.
            return new Gson().fromJson(source.readString(), OrderUserInfo.class);
        }

        @Override
        public OrderUserInfo[] newArray(int size) {
            return new OrderUserInfo[size];
        }
    };
}
