/*
 * Holds one free gift's id, name, icon and count, and passes it through a Parcel as a long id, two
 * strings and then the int num, in the same order on both sides.
 */
package com.evmebex.chatroom.entity.radio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The free gift a fans team member gets: gift id, name, icon URL and how many. */
public class FansGift implements Parcelable {
    private long id;
    private String name;
    private String icon;
    private int num;

    public FansGift() {
    }

    /**
     * Reads in the order writeToParcel writes: long, string, string, int. Reading num as a long,
     * or reading out of order, would misalign every later value.
     */
    protected FansGift(Parcel in) {
        id = in.readLong();
        name = in.readString();
        icon = in.readString();
        num = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and Intent lookups use CREATOR to rebuild a FansGift from the stored bytes; it does
     * so by calling the protected constructor.
     */
    public static final Creator<FansGift> CREATOR = new Creator<FansGift>() {
        @Override
        public FansGift createFromParcel(Parcel in) {
            return new FansGift(in);
        }

        @Override
        public FansGift[] newArray(int size) {
            return new FansGift[size];
        }
    };
}
