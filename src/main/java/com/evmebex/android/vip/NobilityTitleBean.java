/*
 * Holds a long id, three strings and four ints that Gson reads from JSON, and carries them as a
 * Parcelable. Values come in through Gson, the eight-argument constructor or setters, and leave
 * through getters or a Parcel. Both the Parcel write and the Parcel read follow the order id,
 * name, desc, icon, o_p, c_p, o_g, c_g, and both must stay in that order.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NobilityTitleBean implements Parcelable {
    /**
     * Without an annotation, Gson reads this from the key "id".
     */
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("icon")
    private String icon;

    /**
     * The four ints default to 0 when their keys are absent, because Gson starts from the
     * no-argument constructor.
     */
    @SerializedName("o_p")
    private int o_p;
    @SerializedName("c_p")
    private int c_p;
    @SerializedName("o_g")
    private int o_g;
    @SerializedName("c_g")
    private int c_g;


    public NobilityTitleBean() {
    }

    /**
     * Assigns every field directly, with no checks for null or range.
     */
    public NobilityTitleBean(long id, String name, String desc, String icon, int o_p, int c_p, int o_g, int c_g) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.o_p = o_p;
        this.c_p = c_p;
        this.o_g = o_g;
        this.c_g = c_g;
    }

    public int getC_g() {
        return c_g;
    }

    public int getC_p() {
        return c_p;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getO_g() {
        return o_g;
    }

    public int getO_p() {
        return o_p;
    }

    public void setC_g(int c_g) {
        this.c_g = c_g;
    }

    public void setC_p(int c_p) {
        this.c_p = c_p;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setO_g(int o_g) {
        this.o_g = o_g;
    }

    public void setO_p(int o_p) {
        this.o_p = o_p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Follows the same field order as the eight-argument constructor's parameters. id is written
     * with writeLong, so reading it with readInt would misalign every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.icon);
        dest.writeInt(this.o_p);
        dest.writeInt(this.c_p);
        dest.writeInt(this.o_g);
        dest.writeInt(this.c_g);
    }

    /**
     * Reads back in write order, and strings written as null come back as null.
     */
    public NobilityTitleBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.desc = in.readString();
        this.icon = in.readString();
        this.o_p = in.readInt();
        this.c_p = in.readInt();
        this.o_g = in.readInt();
        this.c_g = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<NobilityTitleBean> CREATOR = new Creator<NobilityTitleBean>() {
        @Override
        public NobilityTitleBean createFromParcel(Parcel source) {
            return new NobilityTitleBean(source);
        }

        @Override
        public NobilityTitleBean[] newArray(int size) {
            return new NobilityTitleBean[size];
        }
    };
}
