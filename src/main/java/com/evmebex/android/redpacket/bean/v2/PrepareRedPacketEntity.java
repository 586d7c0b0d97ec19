/*
 * Holds the data for preparing a red packet on top of the shared HTTP result fields: a
 * description, the owner, a balance, a list of spec groups and a gift-lottery flag. writeToParcel
 * and the Parcel constructor form a pair that must keep the same field order. The nested spec
 * groups are flattened through their own CREATOR, so a change to that class's parcel layout
 * changes this one too.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.ArrayList;

public class PrepareRedPacketEntity extends RichHttpResult implements Parcelable {

    private String desc;
    private long owner_id;
    private String owner_name;
    private long balance;
    /**
     * Each entry is one group of choices with its own specs and conditions; it stays null until
     * set.
     */
    private ArrayList<PrepareRedPacketSpecificationBean> list;
    private boolean show_gift_lottery;

    public long getBalance() {
        return balance;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<PrepareRedPacketSpecificationBean> getList() {
        return list;
    }

    public long getOwner_id() {
        return owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public boolean isShow_gift_lottery() {
        return show_gift_lottery;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setList(ArrayList<PrepareRedPacketSpecificationBean> list) {
        this.list = list;
    }

    public void setOwner_id(long owner_id) {
        this.owner_id = owner_id;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setShow_gift_lottery(boolean show_gift_lottery) {
        this.show_gift_lottery = show_gift_lottery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields first; the Parcel constructor mirrors this by calling super(in) before any
        // field read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.desc);
        dest.writeLong(this.owner_id);
        dest.writeString(this.owner_name);
        dest.writeLong(this.balance);
        // A null list is written as a -1 count and read back as null by createTypedArrayList, so
        // null and empty stay distinct across the Parcel.
        dest.writeTypedList(this.list);
        // The flag is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.show_gift_lottery ? (byte) 1 : (byte) 0);
    }

    public PrepareRedPacketEntity() {
    }

    public PrepareRedPacketEntity(Parcel in) {
        super(in);
        this.desc = in.readString();
        this.owner_id = in.readLong();
        this.owner_name = in.readString();
        this.balance = in.readLong();
        // Uses the element type's CREATOR, which reads each group's name, type, specs and
        // conditions in turn.
        this.list = in.createTypedArrayList(PrepareRedPacketSpecificationBean.CREATOR);
        this.show_gift_lottery = in.readByte() != 0;
    }

    public static final Creator<PrepareRedPacketEntity> CREATOR = new Creator<PrepareRedPacketEntity>() {
        @Override
        public PrepareRedPacketEntity createFromParcel(Parcel source) {
            return new PrepareRedPacketEntity(source);
        }

        @Override
        public PrepareRedPacketEntity[] newArray(int size) {
            return new PrepareRedPacketEntity[size];
        }
    };
}
