/*
 * Describes one order by id, status, type and two OrderUserInfo records, and travels through a
 * Parcel as a single Gson JSON string. The two user records are nested objects inside that text,
 * so the whole tree moves in one write and one read. GrabOrderBean, GodServiceCompleteBean and
 * OrderOprationResultBean embed this class the same way.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evmebex.android.replay.entity.OrderUserInfo;
import com.google.gson.Gson;

/**
 * An order with its buyer and god.
 */
public class OrderDetailBean implements Parcelable {
    private String order_id;
    /**
     * status and order_type are raw ints from the JSON. This class names none of their values and
     * passes any number through.
     */
    private int status;
    private int order_type;
    private OrderUserInfo user_info;
    /**
     * Same type as user_info; only the key name god_info tells the two apart in the JSON.
     */
    private OrderUserInfo god_info;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public OrderUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(OrderUserInfo user_info) {
        this.user_info = user_info;
    }

    public OrderUserInfo getGod_info() {
        return god_info;
    }

    public void setGod_info(OrderUserInfo god_info) {
        this.god_info = god_info;
    }

    public OrderDetailBean() {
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

    public static final Parcelable.Creator<OrderDetailBean> CREATOR = new Parcelable.Creator<OrderDetailBean>() {
        @Override
        public OrderDetailBean createFromParcel(Parcel source) {
            // Gson builds both OrderUserInfo objects from their nested JSON. Either one is null if
            // its key is absent.
            return new Gson().fromJson(source.readString(), OrderDetailBean.class);
        }

        @Override
        public OrderDetailBean[] newArray(int size) {
            return new OrderDetailBean[size];
        }
    };
}
