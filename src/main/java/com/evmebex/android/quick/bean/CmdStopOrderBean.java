/*
 * Sends its status and order id through a Parcel as one JSON string built by Gson, and CREATOR
 * parses that string back, so the write and read sides cannot fall out of field order.
 */
package com.evmebex.android.quick.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * IM command payload that ends a quick order.
 */
public class CmdStopOrderBean implements Parcelable {
    private int status;
    private String order_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * status starts at 0 and order_id at null until they are set.
     */
    public CmdStopOrderBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson is built on every write and read; no instance is shared.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<CmdStopOrderBean> CREATOR = new Parcelable.Creator<CmdStopOrderBean>() {
        @Override
        public CmdStopOrderBean createFromParcel(Parcel source) {
            // Expects exactly the single string that writeToParcel wrote.
            return new Gson().fromJson(source.readString(), CmdStopOrderBean.class);
        }

        @Override
        public CmdStopOrderBean[] newArray(int size) {
            return new CmdStopOrderBean[size];
        }
    };
}
