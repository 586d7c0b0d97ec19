/*
 * Holds one privilege as three strings and moves it through Android parcels. writeToParcel writes
 * icon, name and desc in that order, and the protected constructor, which CREATOR calls, reads
 * them back in the same order. FansInfoBean builds its privileges list from parcels through this
 * CREATOR.
 */
package com.evmebex.chatroom.entity.radio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One privilege of a fans team tier, as the apply page shows it: icon, name and a short description. */
public class PrivilegeBean implements Parcelable {
    private String icon;
    private String name;
    private String desc;

    public PrivilegeBean() {
    }

    /**
     * Each string may be null, and the read order must stay icon, name, desc to match
     * writeToParcel.
     */
    protected PrivilegeBean(Parcel in) {
        icon = in.readString();
        name = in.readString();
        desc = in.readString();
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrivilegeBean> CREATOR = new Creator<PrivilegeBean>() {
        @Override
        public PrivilegeBean createFromParcel(Parcel in) {
            return new PrivilegeBean(in);
        }

        @Override
        public PrivilegeBean[] newArray(int size) {
            return new PrivilegeBean[size];
        }
    };
}
