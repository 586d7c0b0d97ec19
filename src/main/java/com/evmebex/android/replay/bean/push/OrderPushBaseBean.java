/*
 * Carries an order push card as plain fields whose snake_case names are also the JSON keys Gson
 * uses, since no field is renamed. Setters let code build or change a card, and parcelling turns
 * the whole card into one JSON string and back.
 */
package com.evmebex.android.replay.bean.push;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * An order push card: title, two columns and the order.
 */
public class OrderPushBaseBean implements Parcelable {
    /**
     * Nothing in this class checks type; it is only stored and carried.
     */
    private int type;
    private String order_id;
    private String title;
    private String content_l_desc;
    private String content_l;
    private String content_r_new_desc;
    private String content_r_new;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_l_desc() {
        return content_l_desc;
    }

    public void setContent_l_desc(String content_l_desc) {
        this.content_l_desc = content_l_desc;
    }

    public String getContent_l() {
        return content_l;
    }

    public void setContent_l(String content_l) {
        this.content_l = content_l;
    }

    public String getContent_r_new_desc() {
        return content_r_new_desc;
    }

    public void setContent_r_new_desc(String content_r_new_desc) {
        this.content_r_new_desc = content_r_new_desc;
    }

    public String getContent_r_new() {
        return content_r_new;
    }

    public void setContent_r_new(String content_r_new) {
        this.content_r_new = content_r_new;
    }

    /**
     * Gson uses this constructor when parsing, so fields missing from the JSON stay null, or 0 for
     * type.
     */
    public OrderPushBaseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are left out of the JSON text and come back as null on the other side.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<OrderPushBaseBean> CREATOR = new Parcelable.Creator<OrderPushBaseBean>() {
        @Override
        public OrderPushBaseBean createFromParcel(Parcel source) {
            // Reads the single string written above; a null or empty string makes Gson return null
            // rather than a bean.
            return new Gson().fromJson(source.readString(), OrderPushBaseBean.class);
        }

        @Override
        public OrderPushBaseBean[] newArray(int size) {
            return new OrderPushBaseBean[size];
        }
    };
}
