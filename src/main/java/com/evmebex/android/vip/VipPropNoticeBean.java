/*
 * Describes a VIP prop notice: a type and a level as strings, a list of VipProp items, an optional
 * VipPropScheme holding link text and a url, and display fields for a type, title, content and
 * jump url. It travels between components as a Parcelable, and VipPropNoticeCmdBean nests it as
 * its data. writeToParcel and the Parcel constructor define a fixed order of eight values that
 * must stay in step.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipPropNoticeBean implements Parcelable {
    private String type;
    private String level;
    /**
     * list is parceled as a typed list, so VipProp must itself be Parcelable and provide a
     * CREATOR.
     */
    private List<VipProp> list;

    public VipPropNoticeBean() {
    }

    private VipPropScheme scheme;
    /**
     * show_type is an int, so it stays 0 until set.
     */
    private int show_type;

    private String show_title;

    private String show_content;

    private String show_jump_url;


    @Override
    public String toString() {
        // list prints through List.toString, which calls each VipProp's toString; scheme prints
        // through its own toString.
        return "VipPropNoticeBean{" +
                "type='" + type + '\'' +
                ", level='" + level + '\'' +
                ", list=" + list +
                ", scheme=" + scheme +
                ", show_type=" + show_type +
                ", show_title='" + show_title + '\'' +
                ", show_content='" + show_content + '\'' +
                ", show_jump_url='" + show_jump_url + '\'' +
                '}';
    }

    public String getLevel() {
        return level;
    }

    public List<VipProp> getList() {
        return list;
    }

    public VipPropScheme getScheme() {
        return scheme;
    }

    public String getShow_content() {
        return show_content;
    }

    public String getShow_jump_url() {
        return show_jump_url;
    }

    public String getShow_title() {
        return show_title;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getType() {
        return type;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setList(List<VipProp> list) {
        this.list = list;
    }

    public void setScheme(VipPropScheme scheme) {
        this.scheme = scheme;
    }

    public void setShow_content(String show_content) {
        this.show_content = show_content;
    }

    public void setShow_jump_url(String show_jump_url) {
        this.show_jump_url = show_jump_url;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.level);
        // A null list is written as a -1 count and read back as null, so a null list and an empty
        // list stay distinct after parceling.
        dest.writeTypedList(this.list);
        // scheme may be null; writeParcelable then writes a null marker and readParcelable returns
        // null.
        dest.writeParcelable(this.scheme, flags);
        dest.writeInt(this.show_type);
        dest.writeString(this.show_title);
        dest.writeString(this.show_content);
        dest.writeString(this.show_jump_url);
    }

    /**
     * Reads the eight values in the order writeToParcel wrote them; any change to one side needs
     * the same change on the other.
     */
    public VipPropNoticeBean(Parcel in) {
        this.type = in.readString();
        this.level = in.readString();
        // VipProp.CREATOR rebuilds each element and must match VipProp's own writeToParcel.
        this.list = in.createTypedArrayList(VipProp.CREATOR);
        this.scheme = in.readParcelable(VipPropScheme.class.getClassLoader());
        this.show_type = in.readInt();
        this.show_title = in.readString();
        this.show_content = in.readString();
        this.show_jump_url = in.readString();
    }

    /**
     * Android finds this field by name to rebuild notices, and arrays of them, from a Parcel.
     */
    public static final Creator<VipPropNoticeBean> CREATOR = new Creator<VipPropNoticeBean>() {
        @Override
        public VipPropNoticeBean createFromParcel(Parcel source) {
            return new VipPropNoticeBean(source);
        }

        @Override
        public VipPropNoticeBean[] newArray(int size) {
            return new VipPropNoticeBean[size];
        }
    };
}
