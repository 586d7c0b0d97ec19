/*
 * Holds one prop's name, count, icon and frame, filled through setters and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must use the same field
 * order, name, num, icon, frame, because a Parcel is read back by position.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One prop of a member prop notice (VipPropNoticeBean.list): its name, count, icon and frame.
 */
public class VipProp implements Parcelable {
    private String name;
    /**
     * Stays 0 when never set.
     */
    private int num;
    private String icon;
    private String frame;

    public VipProp() {
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getIcon() {
        return icon;
    }

    public String getFrame() {
        return frame;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    @Override
    public String toString() {
        return "VipProp{name='" + name + "', num=" + num + ", icon='" + icon + "', frame='" + frame + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeString(this.icon);
        dest.writeString(this.frame);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so a field added to only one side would
     * shift every value after it.
     */
    protected VipProp(Parcel in) {
        this.name = in.readString();
        this.num = in.readInt();
        this.icon = in.readString();
        this.frame = in.readString();
    }

    /**
     * Android uses it to rebuild props from a parcel; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<VipProp> CREATOR = new Creator<VipProp>() {
        @Override
        public VipProp createFromParcel(Parcel source) {
            return new VipProp(source);
        }

        @Override
        public VipProp[] newArray(int size) {
            return new VipProp[size];
        }
    };
}
