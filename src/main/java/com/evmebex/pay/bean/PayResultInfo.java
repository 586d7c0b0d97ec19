/*
 * Parcelable result of a payment: an integer status, the user's numeric id and name, and the order
 * id. Fields are written and read in the order status, user_id, user_name, order_id. Both sides
 * must change together, or later fields are read from the wrong place.
 */
package com.evmebex.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResultInfo implements Parcelable {

    private int status;
    private int user_id;
    private String user_name;
    private String order_id;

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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints go first and the two strings follow. Parcel.writeString accepts null, so a
        // missing user_name or order_id is kept.
        dest.writeInt(this.status);
        dest.writeInt(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.order_id);
    }

    public PayResultInfo() {
    }

    /**
     * The read order mirrors writeToParcel. A null string written on the other side comes back as
     * null.
     */
    public PayResultInfo(Parcel in) {
        this.status = in.readInt();
        this.user_id = in.readInt();
        this.user_name = in.readString();
        this.order_id = in.readString();
    }

    public static final Creator<PayResultInfo> CREATOR = new Creator<PayResultInfo>() {
        @Override
        public PayResultInfo createFromParcel(Parcel source) {
            return new PayResultInfo(source);
        }

        @Override
        public PayResultInfo[] newArray(int size) {
            return new PayResultInfo[size];
        }
    };
}
