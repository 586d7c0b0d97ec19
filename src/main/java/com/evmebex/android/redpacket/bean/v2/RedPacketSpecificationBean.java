/*
 * Holds one red-packet specification (id, name, total, a luck flag and a selection flag) as a list
 * item that can be sent between Android components in a Parcel. getItemType turns the luck flag
 * into a view type for a multi-item adapter. writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 红包规格描述
 */
public class RedPacketSpecificationBean implements Parcelable, MultiItemEntity {

    private long id;
    private String name;
    private long total;
    private boolean isLuck;
    private boolean isSelect;

    public RedPacketSpecificationBean() {
    }

    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // Luck items report type 1 and all others type 2, so a multi-item adapter picks the layout
        // from this flag alone; adding a third kind of item means changing this mapping.
        return isLuck ? 1 : 2;
    }

    public String getName() {
        return name;
    }

    public long getTotal() {
        return total;
    }

    public boolean isLuck() {
        return isLuck;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLuck(boolean luck) {
        isLuck = luck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.total);
        // Each boolean is written as one byte, 1 for true and 0 for false, and the constructor
        // reads any nonzero byte back as true.
        dest.writeByte(this.isLuck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, name, total, isLuck, isSelect.
     * Reordering either side shifts every later field.
     */
    public RedPacketSpecificationBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.total = in.readLong();
        this.isLuck = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel and to make typed
     * arrays of them.
     */
    public static final Parcelable.Creator<RedPacketSpecificationBean> CREATOR = new Parcelable.Creator<RedPacketSpecificationBean>() {
        @Override
        public RedPacketSpecificationBean createFromParcel(Parcel source) {
            return new RedPacketSpecificationBean(source);
        }

        @Override
        public RedPacketSpecificationBean[] newArray(int size) {
            return new RedPacketSpecificationBean[size];
        }
    };
}
