/*
 * Carries the outcome of a grab: a result code, a message, the order and user ids, the user name
 * and the full order. Gson turns all six fields into one JSON string for the Parcel and parses it
 * back, with keys equal to the snake_case field names such as result_code and order_info.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The answer to grabbing an order.
 */
public class GrabOrderBean implements Parcelable {
    /**
     * An int, so a reply without result_code reads back as 0, the same as an explicit 0.
     */
    private int result_code;
    private String message;
    private String order_id;
    private String user_id;
    private String user_name;
    /**
     * Nested in the same JSON text, so OrderDetailBean's own parcel code is bypassed and its
     * fields become a JSON object under order_info.
     */
    private OrderDetailBean order_info;

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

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

    public OrderDetailBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderDetailBean order_info) {
        this.order_info = order_info;
    }

    public GrabOrderBean() {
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

    public static final Parcelable.Creator<GrabOrderBean> CREATOR = new Parcelable.Creator<GrabOrderBean>() {
        @Override
        public GrabOrderBean createFromParcel(Parcel source) {
            // Creates the bean from the string alone. Gson ignores any key in the text that
            // matches no field.
            return new Gson().fromJson(source.readString(), GrabOrderBean.class);
        }

        @Override
        public GrabOrderBean[] newArray(int size) {
            return new GrabOrderBean[size];
        }
    };
}
