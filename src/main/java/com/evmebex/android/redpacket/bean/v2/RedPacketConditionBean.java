/*
 * One selectable condition entry with an id, a name, an isLuck flag and an isSelect flag. It
 * serves both as a Parcelable and as a multi-type item for the BaseRecyclerViewAdapterHelper list
 * adapter.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RedPacketConditionBean implements Parcelable, MultiItemEntity {
    private long id;
    private String name;
    private boolean isLuck;
    /**
     * Mutable selection state, carried through the Parcel along with the other fields.
     */
    private boolean isSelect;

    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // The adapter picks a layout from this value: an entry with isLuck true maps to type 1 and
        // any other to type 2, so calling setLuck changes the row type on the next bind.
        return isLuck?1:2;
    }

    public String getName() {
        return name;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // Booleans travel as bytes 1 and 0 in the order isLuck then isSelect, and are read back as
        // true for any nonzero byte.
        dest.writeByte(this.isLuck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public RedPacketConditionBean() {
    }

    public RedPacketConditionBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.isLuck = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<RedPacketConditionBean> CREATOR = new Creator<RedPacketConditionBean>() {
        @Override
        public RedPacketConditionBean createFromParcel(Parcel source) {
            return new RedPacketConditionBean(source);
        }

        @Override
        public RedPacketConditionBean[] newArray(int size) {
            return new RedPacketConditionBean[size];
        }
    };
}
