/*
 * Holds a record of three values (a long id, an order-number string and an int status) and carries
 * it across an Android Parcel. writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR lets the platform rebuild single
 * beans or arrays from a Parcel.
 */
package com.evmebex.android.boss;

import android.os.Parcel;
import android.os.Parcelable;

public class BossMsgBean implements Parcelable {

    private long god_id;
    private String order_num_str;
    private int status;


    public long getGod_id() {
        return god_id;
    }

    public String getOrder_num_str() {
        return order_num_str;
    }


    public int getStatus() {
        return status;
    }

    public void setGod_id(long god_id) {
        this.god_id = god_id;
    }

    public void setOrder_num_str(String order_num_str) {
        this.order_num_str = order_num_str;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public BossMsgBean() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long, String, int; the Parcel constructor must read in exactly this order
        // or every later value is misread.
        dest.writeLong(this.god_id);
        dest.writeString(this.order_num_str);
        dest.writeInt(this.status);
    }

    /**
     * Reads mirror writeToParcel; changing a field's type or position on one side only corrupts
     * the restored bean.
     */
    public BossMsgBean(Parcel in) {
        this.god_id = in.readLong();
        this.order_num_str = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class.
     */
    public static final Creator<BossMsgBean> CREATOR = new Creator<BossMsgBean>() {
        @Override
        public BossMsgBean createFromParcel(Parcel source) {
            return new BossMsgBean(source);
        }

        @Override
        public BossMsgBean[] newArray(int size) {
            return new BossMsgBean[size];
        }
    };
}
