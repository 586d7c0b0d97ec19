/*
 * Holds an order id, four ints and a list of BannerBean, and passes them through a Parcel as one
 * Gson JSON string keyed by the field names. The banner list is nested in the same text, so one
 * write and one read move the whole record.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evmebex.android.replay.entity.BannerBean;
import com.google.gson.Gson;
import java.util.List;

/**
 * The state of my waiting companion request.
 */
public class WaitTakeOrderBean implements Parcelable {
    private String order_id;
    /**
     * status and type are raw ints. This class names none of their values and accepts any number.
     */
    private int status;
    private int type;
    private int push_number;
    private int pop_number;
    /**
     * The JSON key is the field name bannars, so a text that uses a different key leaves this list
     * null.
     */
    private List<BannerBean> bannars;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPush_number() {
        return push_number;
    }

    public void setPush_number(int push_number) {
        this.push_number = push_number;
    }

    public int getPop_number() {
        return pop_number;
    }

    public void setPop_number(int pop_number) {
        this.pop_number = pop_number;
    }

    public List<BannerBean> getBannars() {
        return bannars;
    }

    public void setBannars(List<BannerBean> bannars) {
        this.bannars = bannars;
    }

    public WaitTakeOrderBean() {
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

    public static final Parcelable.Creator<WaitTakeOrderBean> CREATOR = new Parcelable.Creator<WaitTakeOrderBean>() {
        @Override
        public WaitTakeOrderBean createFromParcel(Parcel source) {
            // Rebuilds each banner as a BannerBean from the declared generic type. Ints missing
            // from the text read back as 0.
            return new Gson().fromJson(source.readString(), WaitTakeOrderBean.class);
        }

        @Override
        public WaitTakeOrderBean[] newArray(int size) {
            return new WaitTakeOrderBean[size];
        }
    };
}
