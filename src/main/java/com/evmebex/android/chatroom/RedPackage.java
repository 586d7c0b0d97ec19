/*
 * Carries thirteen String values, the hb_ group and the pg_ group with their _name companions, and
 * passes them between Android components as a Parcel. Callers fill it through setters after the
 * empty constructor. writeToParcel writes the strings in declaration order, and the Parcel
 * constructor reads them back in that same order. Every field is a String, so a misordered read
 * would not fail but would swap values; the two sequences must be edited together.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPackage implements Parcelable {

    /**
     * Plain strings with no validation, so any of them may be null; writeString and readString
     * carry a null through as null.
     */
    private String use_type;
    private String hb_name;
    private String hb_txt;
    private String hb_icon;
    private String pg_zip;
    private String pg_tbl;
    private String pg_sl;
    private String pg_pre;
    private String pg_src;
    private String pg_tbl_name;
    private String pg_sl_name;
    private String pg_pre_name;
    private String pg_src_name;

    public String getHb_icon() {
        return hb_icon;
    }

    public String getHb_name() {
        return hb_name;
    }

    public String getHb_txt() {
        return hb_txt;
    }

    public String getPg_pre() {
        return pg_pre;
    }

    public String getPg_pre_name() {
        return pg_pre_name;
    }

    public String getPg_sl() {
        return pg_sl;
    }

    public String getPg_sl_name() {
        return pg_sl_name;
    }

    public String getPg_src() {
        return pg_src;
    }

    public String getPg_src_name() {
        return pg_src_name;
    }

    public String getPg_tbl() {
        return pg_tbl;
    }

    public String getPg_tbl_name() {
        return pg_tbl_name;
    }

    public String getPg_zip() {
        return pg_zip;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setHb_icon(String hb_icon) {
        this.hb_icon = hb_icon;
    }

    public void setHb_name(String hb_name) {
        this.hb_name = hb_name;
    }

    public void setHb_txt(String hb_txt) {
        this.hb_txt = hb_txt;
    }

    public void setPg_pre(String pg_pre) {
        this.pg_pre = pg_pre;
    }

    public void setPg_pre_name(String pg_pre_name) {
        this.pg_pre_name = pg_pre_name;
    }

    public void setPg_sl(String pg_sl) {
        this.pg_sl = pg_sl;
    }

    public void setPg_sl_name(String pg_sl_name) {
        this.pg_sl_name = pg_sl_name;
    }

    public void setPg_src(String pg_src) {
        this.pg_src = pg_src;
    }

    public void setPg_src_name(String pg_src_name) {
        this.pg_src_name = pg_src_name;
    }

    public void setPg_tbl(String pg_tbl) {
        this.pg_tbl = pg_tbl;
    }

    public void setPg_tbl_name(String pg_tbl_name) {
        this.pg_tbl_name = pg_tbl_name;
    }

    public void setPg_zip(String pg_zip) {
        this.pg_zip = pg_zip;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    /**
     * Leaves all thirteen fields null until the setters run.
     */
    public RedPackage() {
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is use_type, then hb_name, hb_txt and hb_icon, then pg_zip and the four pg_
        // values, then their four _name fields. The Parcel constructor depends on exactly this
        // order.
        dest.writeString(this.use_type);
        dest.writeString(this.hb_name);
        dest.writeString(this.hb_txt);
        dest.writeString(this.hb_icon);
        dest.writeString(this.pg_zip);
        dest.writeString(this.pg_tbl);
        dest.writeString(this.pg_sl);
        dest.writeString(this.pg_pre);
        dest.writeString(this.pg_src);
        dest.writeString(this.pg_tbl_name);
        dest.writeString(this.pg_sl_name);
        dest.writeString(this.pg_pre_name);
        dest.writeString(this.pg_src_name);
    }

    /**
     * Reads thirteen strings in the order they were written. Because all are strings, a swap here
     * would not throw; it would, for example, put the pg_sl value into pg_tbl.
     */
    public RedPackage(Parcel in) {
        this.use_type = in.readString();
        this.hb_name = in.readString();
        this.hb_txt = in.readString();
        this.hb_icon = in.readString();
        this.pg_zip = in.readString();
        this.pg_tbl = in.readString();
        this.pg_sl = in.readString();
        this.pg_pre = in.readString();
        this.pg_src = in.readString();
        this.pg_tbl_name = in.readString();
        this.pg_sl_name = in.readString();
        this.pg_pre_name = in.readString();
        this.pg_src_name = in.readString();
    }

    /**
     * Used by the platform to unparcel: createFromParcel calls the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<RedPackage> CREATOR = new Parcelable.Creator<RedPackage>() {
        @Override
        public RedPackage createFromParcel(Parcel source) {
            return new RedPackage(source);
        }

        @Override
        public RedPackage[] newArray(int size) {
            return new RedPackage[size];
        }
    };
}
