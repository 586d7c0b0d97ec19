/*
 * Holds a page of red packets with a total count and a toast message, on top of the shared HTTP
 * result fields. These are parceled after the parent's fields in the order total, toast, list.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.ArrayList;

public class RedPacketListEntity extends RichHttpResult implements Parcelable {

    /**
     * An int kept as received; it is separate from list.size() and never checked against it.
     */
    private int total;
    private String toast;
    private ArrayList<RedPacketBean> list;

    public ArrayList<RedPacketBean> getList() {
        return list;
    }

    public String getToast() {
        return toast;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<RedPacketBean> list) {
        this.list = list;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.total);
        dest.writeString(this.toast);
        // Each RedPacketBean is flattened in place, including its user map, so the written size
        // grows with every user entry.
        dest.writeTypedList(this.list);
    }

    public RedPacketListEntity() {
    }

    public RedPacketListEntity(Parcel in) {
        super(in);
        this.total = in.readInt();
        this.toast = in.readString();
        // A null list comes back null; each element is rebuilt by RedPacketBean's Parcel
        // constructor, which gives it a non-null users map.
        this.list = in.createTypedArrayList(RedPacketBean.CREATOR);
    }

    public static final Creator<RedPacketListEntity> CREATOR = new Creator<RedPacketListEntity>() {
        @Override
        public RedPacketListEntity createFromParcel(Parcel source) {
            return new RedPacketListEntity(source);
        }

        @Override
        public RedPacketListEntity[] newArray(int size) {
            return new RedPacketListEntity[size];
        }
    };
}
